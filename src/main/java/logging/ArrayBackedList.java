/*
 * size comes from count, not items.length, so array slots past count stay hidden.
 */
package logging;

/**
 * An immutable list of the first count items of an array.
 */
public final class ArrayBackedList extends BaseList {
    /**
     * Shared empty instance that LanguageListBuilder returns when nothing was added.
     */
    public static final ArrayBackedList EMPTY = new ArrayBackedList(0, new Object[0]);
    private final int count;
    private final Object[] items;

    public ArrayBackedList(int count, Object[] items) {
        this.count = count;
        this.items = items;
    }

    @Override
    public Object get(int index) {
        if (index >= this.count) {
            throw new IndexOutOfBoundsException(index);
        }
        return this.items[index];
    }

    @Override
    public int size() {
        return this.count;
    }
}
