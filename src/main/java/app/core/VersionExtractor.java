/*
 * Empty interface; PlatformInfo implements it as a marker.
 */
package app.core;

public interface VersionExtractor {
}
