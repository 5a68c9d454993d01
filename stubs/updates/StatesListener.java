// Stand-in for Play core's StateUpdatedListener (Play core is not served here): told each new state.
package updates;

public interface StatesListener<T> {
    void onStatesChanged(T states);
}
