// Stand-in for kotlinx.coroutines' SendChannel under its shrunk name: d sends an element without
// suspending.
package kotlinx.coroutines.channels;

public interface x_2<E> {
    void d(E element);
}
