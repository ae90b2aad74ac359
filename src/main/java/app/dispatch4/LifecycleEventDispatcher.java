/*
 * Adapts lifecycle events to one of three static handlers, each of which receives the stored
 * target plus the owner and the event from the notification.
 */
package app.dispatch4;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

public final class LifecycleEventDispatcher implements LifecycleEventObserver {

    public final int kind;

    public final Object target;

    public LifecycleEventDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Kinds 0 and 1 need a ComponentActivity target, and every other kind treats target as a
        // SavedStateRegistry. The target type must match the kind chosen at construction, or a
        // ClassCastException follows on the first event.
        switch (this.kind) {
            case 0: ComponentActivity.d((ComponentActivity)this.target,owner,event); break;
            case 1: ComponentActivity.e((ComponentActivity)this.target,owner,event); break;
            default: SavedStateRegistry.a((SavedStateRegistry)this.target,owner,event); break;
        }
    }
}
