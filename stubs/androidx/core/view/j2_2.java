// Stand-in for androidx.core WindowInsetsCompat.Impl under its shrunk name: m() is isConsumed.
package androidx.core.view;

public final class j2_2 {
    public final WindowInsetsCompat real;

    public j2_2(WindowInsetsCompat real) {
        this.real = real;
    }

    public boolean m() {
        return real.isConsumed();
    }
}
