// Stand-in for Firebase's Deferred (not served here): a value that may arrive later; a handler
// given to whenAvailable runs once it is there.
package deferred;

public interface DeferredValue {
    void whenAvailable(Handler handler);

    interface Handler {
        void handle(Object value);
    }
}
