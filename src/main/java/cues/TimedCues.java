package cues;

/**
 * The cues shown from startTimeUs until endTimeUs; -9223372036854775807L leaves the end unset.
 */
public final class TimedCues {
    public final lists.FixedList cues;
    public final long startTimeUs;
    /**
     * The unset value is Long.MIN_VALUE + 1, so compare with -9223372036854775807L and not with
     * MIN_VALUE.
     */
    public final long endTimeUs;

    public TimedCues(lists.FixedList cues, long startTimeUs, long endTimeUs) {
        this.cues = cues;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }
}
