/*
 * Wraps a call that takes one object and one int into a Runnable: kinds 0 to 2 go to
 * ResourcesCompat.FontCallback, SideSheetBehavior or SubscriptionActivity, and any other kind
 * reaches LocalStore.b, with value passed unchanged as the int argument.
 */
package app.dispatch2;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.firestore.local.LocalStore;
import com.v2.subscription.sub_tab.SubscriptionActivity;

public final class IntDispatchRunnable implements Runnable {

	public final Object target;

	public final int value;

	public final int kind;

	public IntDispatchRunnable(Object target, int value, int kind) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override
	public final void run() {
		switch (kind) {
			case 0: ResourcesCompat.FontCallback.b((ResourcesCompat.FontCallback) target, value); break;
			case 1: SideSheetBehavior.b((SideSheetBehavior<?>) target, value); break;
			case 2: SubscriptionActivity.scrollToPlanSection((SubscriptionActivity) target, value); break;
			default: LocalStore.b((LocalStore) target, value); break;
		}
	}

}
