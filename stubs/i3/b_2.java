// Stand-in for Material's dynamic colour options (Material You). Material 1.4, the newest that
// Debian's aapt can link, has no dynamic colours, so the options carry nothing.
package i3;

public final class b_2 {
}
