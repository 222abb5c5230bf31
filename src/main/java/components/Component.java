/*
 * Holds the Creator that builds this component's instance from a ComponentLookup.
 */
package components;

public final class Component {
    public final Creator factory;

    public Component(Creator factory) {
        this.factory = factory;
    }
}
