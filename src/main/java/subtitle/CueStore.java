/*
 * Cue store keyed by time: add entries in order, query by time, discard old entries and clear.
 */
package subtitle;

import lists.FixedList;

public interface CueStore {
    FixedList getSampleAtTime(long j);

    void clear();

    boolean addSorted(cues.TimedCues entry, long j);

    long getNextSampleTime(long j);

    long getPreviousSampleTime(long j);

    void discardBefore(long j);
}
