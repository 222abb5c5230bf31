/*
 * Throws NullPointerException naming the parameter when a required value is null.
 */
package guards;

public final class Params {
    public static void checkParam(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }
}
