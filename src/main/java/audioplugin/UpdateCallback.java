/*
 * Empty interface that AudioPlugin implements and hands to its update task.
 */
package audioplugin;

public interface UpdateCallback {
}
