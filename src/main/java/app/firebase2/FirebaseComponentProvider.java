/*
 * Defers a Firebase call behind the Provider interface. For kind 0, get passes the stored owner
 * and argument, a FirebaseApp and a Context, to FirebaseApp.b. For any other kind it passes a
 * ComponentRuntime and a Component to ComponentRuntime.a.
 */
package app.firebase2;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.inject.Provider;

public final class FirebaseComponentProvider implements Provider
{
    public final int kind;
    public final Object owner;
    public final Object argument;

    @Override
    public final Object get() {
        // Nothing is cached, so each get repeats the call.
        Object result = null;
        switch (this.kind) {
            default:
                result = ComponentRuntime.a((ComponentRuntime)this.owner, (Component)this.argument);
                break;
            case 0:
                result = FirebaseApp.b((FirebaseApp)this.owner, (Context)this.argument);
                break;
        }
        return result;
    }

    public FirebaseComponentProvider(final Object owner, final Object argument, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }
}
