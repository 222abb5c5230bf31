/*
 * getLast returns the final element; an empty list throws from get(-1).
 */
package collect;

import java.util.List;

public final class ListUtils {
    public static Object getLast(List list) {
        return list.get(list.size() - 1);
    }
}
