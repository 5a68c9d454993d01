// Stand-in for an androidx.core WindowInsetsCompat builder implementation under its shrunk name
// (one per platform level): wraps a real WindowInsetsCompat.Builder.
package androidx.core.view;

public final class c2_2 {
    public final WindowInsetsCompat.Builder real = new WindowInsetsCompat.Builder();
}
