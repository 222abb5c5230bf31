/*
 * Abstract base whose subclasses return their service object from getService.
 */
package api;

public abstract class BaseClient {
    public abstract Object getService();
}
