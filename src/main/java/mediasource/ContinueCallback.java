package mediasource;

public interface ContinueCallback {
    void unregister(LoadingPart part);
}
