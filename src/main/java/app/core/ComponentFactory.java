/*
 * Builds a component for a lookup in one of two ways, chosen by kind. For kind 0 it reads one
 * platform setting from the Context found in the lookup, picking the setting by the source's type
 * field, and returns it paired with the tag as a VersionEntry. For any other kind it treats source
 * as a component and runs that component's own factory inside a trace section named by the tag.
 */
package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Trace;

import platform.PlatformInfo;

import com.google.firebase.FirebaseCommonRegistrar;

import components.Creator;

import support.ComponentLookup;

public final class ComponentFactory implements Creator {
    /**
     * 0 selects the Context-reading branch; every other value selects traced delegation.
     */
    public final int kind;
    /**
     * For kind 0 this must cast to both VersionExtractor and PlatformInfo; otherwise it must be a
     * components.Component.
     */
    public final Object source;
    public final String tag;

    public ComponentFactory(int kind, Object source, String tag) {
        this.kind = kind;
        this.tag = tag;
        this.source = source;
    }

    @Override
    public final Object create(ComponentLookup lookup) {
        switch (this.kind) {
            case 0:
                VersionExtractor versionExtractor = (VersionExtractor) this.source;
                Context context = (Context) lookup.get(Context.class);
                int type = ((PlatformInfo) versionExtractor).type;
                // Stays empty when ApplicationInfo is null, no form-factor feature matches, or no
                // installer is recorded.
                String value = "";
                switch (type) {
                    case 0: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.targetSdkVersion);
                        }
                        break;
                    }
                    case 1: {
                        ApplicationInfo applicationInfo = context.getApplicationInfo();
                        if (applicationInfo != null) {
                            value = String.valueOf(applicationInfo.minSdkVersion);
                        }
                        break;
                    }
                    // Features are tested in order and the first match wins, so a device reporting
                    // both television and watch yields "tv".
                    case 2:
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                            value = "tv";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                            value = "watch";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                            value = "auto";
                            break;
                        }
                        if (context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                            value = "embedded";
                        }
                        break;
                    // Every type other than 0, 1 and 2 lands here and reports the installer of
                    // this app's own package.
                    default: {
                        String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                        if (installerPackageName != null) {
                            value = FirebaseCommonRegistrar.safeValue(installerPackageName);
                        }
                        break;
                    }
                }
                return new VersionEntry(this.tag, value);
            default:
                components.Component component = (components.Component) this.source;
                try {
                    // endSection sits in finally so begin and end stay paired on this thread even
                    // when the delegate factory throws.
                    Trace.beginSection(this.tag);
                    return component.factory.create(lookup);
                } finally {
                    Trace.endSection();
                }
        }
    }
}
