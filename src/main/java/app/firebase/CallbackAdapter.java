/*
 * Adapts one object to three callback interfaces: Firestore's Supplier, an
 * AccessibilityViewCommand and a Tasks Continuation. Each callback casts the stored target to the
 * type its interface expects. It then forwards the target, the stored action code and its own
 * arguments to a static method on that type. An instance therefore only suits the interface whose
 * target type it was built with, because calling another interface's method fails the cast.
 */
package app.firebase;

import android.view.View;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.firestore.auth.FirebaseAuthCredentialsProvider;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.Supplier;

public final class CallbackAdapter implements Supplier, AccessibilityViewCommand, Continuation {
    public final int action;
    /**
     * Held untyped so that the same adapter can carry a LocalStore, a SideSheetBehavior or a
     * FirebaseAuthCredentialsProvider, and whichever method is invoked decides the cast.
     */
    public final Object target;

    public CallbackAdapter(Object authProvider, int i) {
        this.action = i;
        this.target = authProvider;
    }

    @Override // com.google.firebase.firestore.util.Supplier
    public Object get() {
        return LocalStore.a((LocalStore) this.target, this.action);
    }


    @Override // androidx.core.view.accessibility.AccessibilityViewCommand
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        // The boolean from SideSheetBehavior.a is returned unchanged, and the accessibility
        // framework reads it as whether the command was handled.
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.action, view, commandArguments);
    }

    @Override
    // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        // Runs when the task finishes, and the returned object becomes the result of the
        // continuation task chained onto it.
        return FirebaseAuthCredentialsProvider.a((FirebaseAuthCredentialsProvider) this.target, this.action, task);
    }
}
