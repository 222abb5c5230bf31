/*
 * Empty marker interface that ToolbarMenuHost implements.
 */
package support;

public interface MenuClickHandler {
}
