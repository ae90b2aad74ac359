/*
 * Runs one recorded app event for an application id as a Runnable, with kind choosing the
 * receiver: kind 0 hands the id and event to GpsAraTriggersManager, every other kind to
 * OnDeviceProcessingManager.
 */
package appevents.tasks;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.gps.ara.GpsAraTriggersManager;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;

public final class EventTask implements Runnable {
    public final String applicationId;
    public final AppEvent event;
    public final int kind;

    public EventTask(String applicationId, AppEvent event, int kind) {
        this.kind = kind;
        this.applicationId = applicationId;
        this.event = event;
    }
    @Override
    public final void run() {
    // Only 0 is matched, so negative or larger kinds all reach the on-device call, and the return
    // stops kind 0 from running both.
    switch(kind) {
        case 0:
            GpsAraTriggersManager.a(applicationId,event);
            return;
    }
        OnDeviceProcessingManager.b(applicationId,event);
    }
}
