package cyou.joiplay.joiplay.services;

import android.app.Service;

public final class ServiceTaskRunnable implements Runnable {
    public final int kind;
    public final Service service;

    /**
     * Kind 0 is for a ClearCacheService and any other kind for an UpdateService.
     */
    public ServiceTaskRunnable(Service service, int kind) {
        this.kind = kind;
        this.service = service;
    }

    // Either kind ends the service's task: its foreground notification is removed
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                service.stopForeground(true);
                return;
            default:
                service.stopForeground(true);
                return;
        }
    }
}
