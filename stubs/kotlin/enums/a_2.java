// Stand-in for kotlin.enums.EnumEntries as the app names it: the read-only list of an enum's
// constants, made by b_2.a.
package kotlin.enums;

import java.util.AbstractList;

public final class a_2<E> extends AbstractList<E> {
    private final E[] entries;

    a_2(E[] entries) {
        this.entries = entries.clone();
    }

    @Override
    public E get(int index) {
        return entries[index];
    }

    @Override
    public int size() {
        return entries.length;
    }
}
