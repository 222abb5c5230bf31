/*
 * Empty interface marking a client type; it declares no methods.
 */
package api;

public interface ApiClient {
}
