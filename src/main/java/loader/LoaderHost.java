/*
 * Holds a Loader and a fatal LoadFailure that stays null until one is recorded.
 */
package loader;

import failure.LoadFailure;

public final class LoaderHost {
    public final Loader loader;
    public LoadFailure fatalError;

    public LoaderHost(Loader loader) {
        this.loader = loader;
    }
}
