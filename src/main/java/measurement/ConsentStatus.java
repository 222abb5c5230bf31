/*
 * Consent states, each with the single-character code that ConsentCodes matches against.
 */
package measurement;

public enum ConsentStatus {
    UNINITIALIZED('-'),
    DENIED('0'),
    GRANTED('1');

    public final char code;

    ConsentStatus(char code) {
        this.code = code;
    }
}
