// Stand-in for the shrunk name of androidx NotificationCompat.Builder as ClearCacheService uses it:
// n.icon = small icon, e = title, f = text, h = priority, o = ongoing, static c = the char-sequence
// limit, e(style) = setStyle, d(b) = setAutoCancel, a() = build.
package r;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public final class v_2 extends NotificationCompat.Builder {
    public final Notification n = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int h;
    public boolean o;

    public v_2(Context context, String channelId) {
        super(context, channelId);
    }

    public static CharSequence c(CharSequence text) {
        return text == null || text.length() <= 5120 ? text : text.subSequence(0, 5120);
    }

    public void e(u_2 style) {
        setStyle(new NotificationCompat.BigTextStyle().bigText(style.b));
    }

    public void d(boolean autoCancel) {
        setAutoCancel(autoCancel);
    }

    public Notification a() {
        return setSmallIcon(n.icon).setContentTitle(e).setContentText(f).setPriority(h).setOngoing(o).build();
    }
}
