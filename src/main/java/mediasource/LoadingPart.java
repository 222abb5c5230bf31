/*
 * Empty marker interface that MergedPeriod implements.
 */
package mediasource;

public interface LoadingPart {
}
