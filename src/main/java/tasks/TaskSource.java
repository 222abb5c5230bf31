/*
 * Holds a single result and a completion flag; setResult stores the result once and throws
 * IllegalStateException on any second call.
 */
package tasks;

public final class TaskSource {
    public Object result;
    public boolean complete;

    public void setResult(Object result) {
        if (this.complete) {
            throw new IllegalStateException("Task is already complete");
        }
        this.result = result;
        this.complete = true;
    }
}
