// Stand-in for Firebase's FirebaseCommonRegistrar (not served by Maven Central): only the helper
// that makes a value safe for a version entry.
package com.google.firebase;

public final class FirebaseCommonRegistrar {
    // Spaces and slashes separate entries, and name from version, so both become '_'.
    public static String safeValue(String value) {
        return value.replace(' ', '_').replace('/', '_');
    }
}
