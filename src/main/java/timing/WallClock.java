/*
 * Declares an empty final clock type with no fields or methods.
 */
package timing;

public final class WallClock {
}
