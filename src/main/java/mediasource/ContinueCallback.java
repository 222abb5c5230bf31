/*
 * Asked to continue loading for the given LoadingPart.
 */
package mediasource;

public interface ContinueCallback {
    void onContinueLoadingRequested(LoadingPart part);
}
