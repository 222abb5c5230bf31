/*
 * Two reassignable untyped fields, both set together by the constructor.
 */
package widget;

public final class MutablePair {
    public Object first;
    public Object second;

    public MutablePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
