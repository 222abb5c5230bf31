/*
 * Told when a MergedPeriod is prepared, and when to continue loading.
 */
package merging;

import mediasource.ContinueCallback;

public interface PeriodCallback extends ContinueCallback {
    void onPrepared(MergedPeriod period);
}
