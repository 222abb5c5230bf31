/*
 * Holds one platform LocaleList in a public final field.
 */
package compat;

import android.os.LocaleList;

public final class LocaleListImpl {
    public final LocaleList locales;

    public LocaleListImpl(LocaleList locales) {
        this.locales = locales;
    }
}
