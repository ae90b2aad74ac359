/*
 * Calls SubscriptionActivity.onResync for the held activity when run. Selector 0 and every other
 * selector make the same call, so the selector does not change the result.
 */
package app.subscription2;

import com.v2.subscription.sub_tab.SubscriptionActivity;

public final class SubscriptionRunnable implements Runnable {

	public final int selector;

    public final SubscriptionActivity activity;
    
    public SubscriptionRunnable(SubscriptionActivity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }
    
    @Override
    public final void run() {
    	switch(selector) {
    		case 0: SubscriptionActivity.onResync(activity); break;
    		default: SubscriptionActivity.onResync(activity); break;
    	}
    }
    
}
