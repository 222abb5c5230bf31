/*
 * Mutable holder for a client's address string, which stays null until set.
 */
package reporting;

public final class ClientInfo {
    public String address;
}
