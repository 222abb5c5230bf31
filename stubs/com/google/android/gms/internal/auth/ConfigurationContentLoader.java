// Stand-in for the Play services settings holder (not served by Maven Central): a content
// resolver, the settings Uri and the key/value columns, the members this library reads.
package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.net.Uri;

public final class ConfigurationContentLoader {
    public static final String[] COLUMNS = {"key", "value"};
    public final ContentResolver contentResolver;
    public final Uri uri;

    public ConfigurationContentLoader(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }
}
