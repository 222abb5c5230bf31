/*
 * A map that sends put and entrySet to an ArrayMap. AbstractMap builds get, remove, size and the
 * other operations from entrySet, so lookups scan the entries one by one.
 */
package maps;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * A map over an android.util.ArrayMap, which is final.
 */
public final class CompactMap extends AbstractMap {
    private final ArrayMap map;

    public CompactMap(int capacity) {
        this.map = new ArrayMap(capacity);
    }

    @Override
    public Object put(Object key, Object value) {
        return this.map.put(key, value);
    }

    @Override
    public Set<Map.Entry> entrySet() {
        return this.map.entrySet();
    }
}
