/*
 * Supplies an object on each call to get.
 */
package inject;

public interface InstanceFactory {
    Object get();
}
