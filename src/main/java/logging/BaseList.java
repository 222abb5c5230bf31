package logging;

import java.util.AbstractList;
import java.util.Collections;

import lists.FixedList;

public abstract class BaseList extends AbstractList implements FixedList {
    public static final ListCursor emptyCursor = new ListCursor(Collections.emptyList(), 0);
}
