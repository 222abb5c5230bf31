/*
 * An AbstractList also typed as FixedList; subclasses supply get and size.
 */
package logging;

import java.util.AbstractList;

import lists.FixedList;

public abstract class BaseList extends AbstractList implements FixedList {
}
