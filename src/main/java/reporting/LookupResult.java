/*
 * Two outcomes of a lookup: found or not found.
 */
package reporting;

public enum LookupResult {
    FOUND,
    NOT_FOUND
}
