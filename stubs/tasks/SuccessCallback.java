// Stand-in for Play services' OnSuccessListener (not served here).
package tasks;

public interface SuccessCallback {
    /**
     * Takes a plain Object, unlike Play services' OnSuccessListener, whose onSuccess is typed by
     * its generic result parameter.
     */
    void onSuccess(Object result);
}
