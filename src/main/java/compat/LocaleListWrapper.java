/*
 * size casts impl to LocaleListImpl, so any other type throws ClassCastException.
 */
package compat;

public final class LocaleListWrapper {
    // A LocaleListImpl.
    public final Object impl;

    public LocaleListWrapper(Object impl) {
        this.impl = impl;
    }

    public int size() {
        return ((LocaleListImpl) this.impl).locales.size();
    }
}
