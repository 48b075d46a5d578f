/*
 * Public mutable holder pairing a LinkedList of items with a maxSize field set to 20.
 */
package buffer;

import java.util.LinkedList;

public final class BoundedList<T> {
    public LinkedList<T> items = new LinkedList<>();
    public int maxSize = 20;
}
