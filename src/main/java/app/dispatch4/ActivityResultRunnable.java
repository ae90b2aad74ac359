/*
 * Packs a target, an index and an extra value into a Runnable so that a later run() can call one
 * of three static methods with them. The kind code picks the method and decides how target and
 * extra are cast. The constructor takes index before kind, which differs from the order of the
 * fields.
 */
package app.dispatch4;

import android.content.IntentSender;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.profileinstaller.DeviceProfileWriter;

public final class ActivityResultRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public final int index;

    public final Object extra;

    public ActivityResultRunnable(int index, int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 both cast target to the registry type and differ only in extra: a
        // synchronous result versus a send-intent exception. Any other kind passes extra through
        // uncast, and a mismatched type raises ClassCastException when run() executes, not at
        // construction.
        switch (this.kind) {
            case 0: ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1)this.target,this.index,(ActivityResultContract.SynchronousResult)this.extra); break;
            case 1: ComponentActivity$activityResultRegistry$1.b((ComponentActivity$activityResultRegistry$1)this.target,this.index,(IntentSender.SendIntentException)this.extra); break;
            default: DeviceProfileWriter.a((DeviceProfileWriter)this.target,this.index,this.extra); break;
        }
    }
}
