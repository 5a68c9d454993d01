// Stand-in for androidx.core WindowInsetsCompat under its shrunk name, wrapping the real insets:
// b/c/d/e are the system window insets left/top/right/bottom, a its impl (a.m() = isConsumed).
package androidx.core.view;

public final class l2_2 {
    public final WindowInsetsCompat real;
    public final j2_2 a;

    public l2_2(WindowInsetsCompat real) {
        this.real = real;
        this.a = new j2_2(real);
    }

    public int b() { return real.getSystemWindowInsetLeft(); }
    public int c() { return real.getSystemWindowInsetTop(); }
    public int d() { return real.getSystemWindowInsetRight(); }
    public int e() { return real.getSystemWindowInsetBottom(); }
}
