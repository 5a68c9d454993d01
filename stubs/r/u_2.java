// Stand-in for the shrunk name of androidx NotificationCompat.BigTextStyle: b = the big text
// (v_2.e turns it into the real style).
package r;

public final class u_2 {
    public CharSequence b;
}
