// Stand-in for Crashlytics' AnalyticsEventLogger (not served here): where analytics events go.
package dispatch;

import android.os.Bundle;

public interface Dispatcher {
    void logEvent(String name, Bundle params);
}
