/*
 * Returns the locale list held by a Configuration, in preference order.
 */
package compat;

import android.content.res.Configuration;
import android.os.LocaleList;

public final class ConfigHelper {
    public static LocaleList getLocales(Configuration configuration) {
        return configuration.getLocales();
    }
}
