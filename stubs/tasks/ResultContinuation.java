// Stand-in for Play services' SuccessContinuation (not served here): then gives the next task.
package tasks;

public interface ResultContinuation {
    AsyncResult then(Object result);
}
