/*
 * Implements a read-only, two-way ListIterator over indices 0 to size-1 by keeping a single
 * cursor, with subclasses supplying only elementAt. next reads at the cursor and then advances,
 * while previous steps back and then reads, so alternating them returns the same element. Every
 * mutating method throws UnsupportedOperationException.
 */
package app.zalvedor.oneword;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An unmodifiable list iterator over the positions 0..size-1, starting at a given position, that
 * reads each element through {@link #elementAt(int)}.
 */
public abstract class IndexedAccessor<E> implements ListIterator<E> {

    private final int size;
    /**
     * The cursor sits between elements: 0 is before the first and size is after the last. For
     * example, size 3 with position 1 gives nextIndex 1 and previousIndex 0.
     */
    private int position;

    protected IndexedAccessor(int size, int position) {
        this.size = size;
        this.position = position;
    }

    protected abstract E elementAt(int index);

    @Override
    public final boolean hasNext() {
        return position < size;
    }

    @Override
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Post-increment: reads the element at position, then moves the cursor past it.
        return elementAt(position++);
    }

    @Override
    public final int nextIndex() {
        return position;
    }

    @Override
    public final boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Pre-decrement: moves the cursor back first, then reads the element it now sits before.
        return elementAt(--position);
    }

    @Override
    public final int previousIndex() {
        return position - 1;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(E e) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(E e) {
        throw new UnsupportedOperationException();
    }
}
