/*
 * Routes a view click to one of two static handlers on SubscriptionActivity, chosen by the
 * selector fixed at construction: 0 calls onBasicTabClick, and any other value calls
 * onAdvanceTabClick.
 */
package app.subscription2;

import android.view.View;

import com.v2.subscription.sub_tab.SubscriptionActivity;

public final class SubscriptionClickListener implements View.OnClickListener {

	public final int selector;

    /**
     * Passed to the handler together with the clicked view, so one listener instance stays tied to
     * the activity it was created with.
     */
    public final SubscriptionActivity activity;
    
    public SubscriptionClickListener(SubscriptionActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
    	switch(selector) {
    		case 0: SubscriptionActivity.onBasicTabClick(activity, view); break;
    		default: SubscriptionActivity.onAdvanceTabClick(activity, view); break;
    	}
    }
    
}
