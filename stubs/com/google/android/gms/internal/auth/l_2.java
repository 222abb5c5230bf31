// Stand-in for the Play services settings holder (not served by Maven Central): a content
// resolver, the settings Uri and the key/value columns, the members this library reads.
package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.net.Uri;

public final class l_2 {
    public static final String[] h = {"key", "value"};
    public final ContentResolver a;
    public final Uri b;

    public l_2(ContentResolver a, Uri b) {
        this.a = a;
        this.b = b;
    }
}
