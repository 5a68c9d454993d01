// Stand-in for Play services' OnFailureListener (not served here).
package tasks;

public interface FailureCallback {
    void onFailure(Exception exception);
}
