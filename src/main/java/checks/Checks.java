/*
 * Precondition helpers: checkArgument throws IllegalArgumentException on false, and checkNotNull
 * throws NullPointerException on null and otherwise returns its argument.
 */
package checks;

public final class Checks {
    public static void checkArgument(boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException();
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
