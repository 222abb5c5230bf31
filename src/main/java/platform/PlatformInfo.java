package platform;

import app.core.VersionExtractor;

/**
 * Reads nothing itself; type selects which value it stands for.
 */
public final class PlatformInfo implements VersionExtractor {
    // 0 target SDK, 1 min SDK, 2 device type, any other the installer.
    public final int type;

    public PlatformInfo(int type) {
        this.type = type;
    }
}
