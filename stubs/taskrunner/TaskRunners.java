// Stand-in for okhttp's TaskRunner.INSTANCE under the name AdapterHelper uses.
package taskrunner;

import okhttp3.internal.concurrent.TaskRunner;

public final class TaskRunners {
    public static final TaskRunner shared = TaskRunner.INSTANCE;

    private TaskRunners() {
    }
}
