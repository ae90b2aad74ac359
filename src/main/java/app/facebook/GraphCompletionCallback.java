/*
 * Routes a Graph API request completion to one of two handlers, chosen by the integer fixed at
 * construction, so one callback class can serve more than one call site.
 */
package app.facebook;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;
import com.facebook.appevents.codeless.ViewIndexer;

public final class GraphCompletionCallback implements GraphRequest.Callback {
    /**
     * Selects the branch in onCompleted: 0 sends the response to AppEventsCAPIManager.a, and every
     * other value takes the default branch.
     */
    public final int action;

    public GraphCompletionCallback(int i) {
        this.action = i;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse graphResponse) {
        switch (this.action) {
            case 0:
                AppEventsCAPIManager.a(graphResponse);
                return;
            default:
                ((ViewIndexer.Companion) null).a(graphResponse);
                return;
        }
    }
}
