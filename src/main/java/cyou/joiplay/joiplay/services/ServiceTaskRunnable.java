package cyou.joiplay.joiplay.services;

import android.app.Service;

public final class ServiceTaskRunnable implements Runnable {
    public final int kind;
    public final Service service;

    /**
     * Kind must match the service: 0 needs a ClearCacheService and any other kind an
     * UpdateService, otherwise run throws ClassCastException.
     */
    public ServiceTaskRunnable(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    // Kind 0 runs the cache-clearing task, any other kind the update task
    @Override
    public final void run() {
        int kind = this.kind;
        Service service = this.service;
        switch (kind) {
            case 0:
                ClearCacheService$onCreate$3.run((ClearCacheService) service);
                return;
            default:
                UpdateService$onCreate$3.run((UpdateService) service);
                return;
        }
    }
}
