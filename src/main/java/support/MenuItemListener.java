/*
 * Empty interface that declares no methods.
 */
package support;

public interface MenuItemListener {
}
