/*
 * Empty track-group type whose instances TrackGroups stores.
 */
package media;

public final class MediaTrackGroup {
}
