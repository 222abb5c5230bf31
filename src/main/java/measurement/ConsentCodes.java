package measurement;

public final class ConsentCodes {
    /**
     * The status with this code, or UNINITIALIZED when none has it.
     */
    public static ConsentStatus fromChar(char code) {
        // Scans all values in order; an unknown char such as 'x' gives UNINITIALIZED.
        for (ConsentStatus status : ConsentStatus.values()) {
            if (status.code == code) {
                return status;
            }
        }
        return ConsentStatus.UNINITIALIZED;
    }
}
