// Stand-in for kotlin.enums.EnumEntriesKt as the app names it: a = enumEntries(values()).
package kotlin.enums;

public final class b_2 {
    private b_2() {
    }

    public static <E> a_2<E> a(E[] entries) {
        return new a_2<>(entries);
    }
}
