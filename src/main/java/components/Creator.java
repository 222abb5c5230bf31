/*
 * Builds an object, resolving what it needs through the given ComponentLookup.
 */
package components;

import support.ComponentLookup;

public interface Creator {
    Object create(ComponentLookup lookup);
}
