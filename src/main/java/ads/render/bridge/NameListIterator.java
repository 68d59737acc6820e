package ads.render.bridge;

import java.util.Iterator;
import java.util.ListIterator;

/**
 * Iterates over the names of the wrapped iterator's entries; adding and setting are not supported.
 */
public abstract class NameListIterator implements ListIterator, Iterator {
    public final Iterator iterator;

    public NameListIterator(ListIterator iterator) {
        if (iterator == null) {
            throw new NullPointerException();
        }
        this.iterator = iterator;
    }

    @Override
    public final boolean hasNext() {
        return iterator.hasNext();
    }

    @Override public final Object next() {
        return ((NamedEntry) iterator.next()).name();
    }

    @Override
    public final Object previous() {
        return ((NamedEntry) ((ListIterator) iterator).previous()).name();
    }

    @Override
    public final void remove() {
        iterator.remove();
    }

    @Override
    public final void add(Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasPrevious() {
        return ((ListIterator) iterator).hasPrevious();
    }

    @Override
    public final int nextIndex() {
        return ((ListIterator) iterator).nextIndex();
    }

    @Override
    public final int previousIndex() {
        return ((ListIterator) iterator).previousIndex();
    }

    @Override
    public final void set(Object elem) {
        throw new UnsupportedOperationException();
    }
}
