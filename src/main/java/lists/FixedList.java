package lists;

import java.util.List;

/**
 * An immutable list.
 */
public interface FixedList extends List {
}
