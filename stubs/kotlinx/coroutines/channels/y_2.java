// Stand-in for kotlinx.coroutines' ProducerScope under its shrunk name: the send side of a flow's
// channel.
package kotlinx.coroutines.channels;

public interface y_2<E> extends x_2<E> {
}
