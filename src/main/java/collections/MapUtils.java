package collections;

import java.util.HashMap;

import widget.MutablePair;

public final class MapUtils {
    // A HashMap of each pair's first to its second.
    public static HashMap hashMapOf(MutablePair... pairs) {
        HashMap map = new HashMap();
        // A later pair with an equal first replaces the value of an earlier one.
        for (MutablePair pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
