/*
 * Holds one mutable flag, closeImmediately, which defaults to false.
 */
package app.dispatch;

public final class MenuPopup {
    public boolean closeImmediately;
}
