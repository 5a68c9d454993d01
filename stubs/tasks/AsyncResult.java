// Stand-in for Play services' Task (not served here): a finished result.
package tasks;

public final class AsyncResult {
    public final Object result;

    public AsyncResult(Object result) {
        this.result = result;
    }
}
