// Stand-in for a library view callback: update is told the new state.
package views;

public interface ViewStateCallback {
    void update(int state);
}
