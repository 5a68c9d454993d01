// Stand-in for okhttp's RealConnectionPool under its shrunk name: a real pool of 5 idle
// connections kept 5 time units.
package okhttp3.internal.connection;

import java.util.concurrent.TimeUnit;
import okhttp3.internal.concurrent.TaskRunner;

public final class l_2 {
    public final RealConnectionPool real;

    public l_2(TaskRunner taskRunner, TimeUnit timeUnit) {
        this.real = new RealConnectionPool(taskRunner, 5, 5, timeUnit);
    }
}
