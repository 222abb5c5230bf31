/*
 * Immutable pair of a package name and a flag sent with service calls.
 */
package analytics;

public final class ServiceParams {
    public final String packageName;
    public final boolean flag;

    public ServiceParams(String packageName, boolean flag) {
        this.packageName = packageName;
        this.flag = flag;
    }
}
