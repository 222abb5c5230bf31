/*
 * Collects language tags into a growable array and turns them into an ArrayBackedList. build
 * returns the shared EMPTY list when nothing was added, and otherwise wraps the array itself.
 */
package reporting;

import java.util.Arrays;

import logging.ArrayBackedList;

public final class LanguageListBuilder {
    private Object[] items;
    private int count;

    public LanguageListBuilder(int capacity) {
        this.items = new Object[capacity];
    }

    public void add(String tag) {
        int needed = this.count + 1;
        int length = this.items.length;
        // grows the array by about half when it is full, as DispatchTask kind 2 does
        if (length < needed) {
            // For example, a full array of 2 grows to 2 + 1 + 1 = 4, and an empty one grows to 1.
            int newLength = length + (length >> 1) + 1;
            if (newLength < needed) {
                newLength = Integer.highestOneBit(this.count) * 2;
            }
            // A length large enough to overflow wraps negative and is clamped to
            // Integer.MAX_VALUE.
            if (newLength < 0) {
                newLength = Integer.MAX_VALUE;
            }
            this.items = Arrays.copyOf(this.items, newLength);
        }
        this.items[this.count] = tag;
        this.count = needed;
    }

    public ArrayBackedList build() {
        return this.count == 0 ? ArrayBackedList.EMPTY : new ArrayBackedList(this.count, this.items);
    }
}
