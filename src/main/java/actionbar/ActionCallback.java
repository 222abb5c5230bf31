/*
 * Declares the empty ActionCallback interface, which has no methods.
 */
package actionbar;

public interface ActionCallback {
}
