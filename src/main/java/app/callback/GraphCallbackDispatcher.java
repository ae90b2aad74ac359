/*
 * Lets one GraphRequest.Callback class serve three completion handlers, each needing up to four
 * captured values besides the response. The constructor stores a selector and four objects, and
 * onCompleted picks the handler by selector, casts the stored objects to that handler's parameter
 * types and passes the response last.
 */
package app.callback;

import com.facebook.AccessTokenManager;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushStatistics;
import com.facebook.appevents.SessionEventsState;
import com.facebook.login.DeviceAuthDialog;

import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GraphCallbackDispatcher implements GraphRequest.Callback {
    /**
     * 0 and 1 pick their own branch; every other value goes to the DeviceAuthDialog branch, which
     * needs a String and two Dates in first, second and third.
     */
    public final int kind;
    public final Object target;
    public final Object first;
    public final Object second;
    public final Object third;

    public GraphCallbackDispatcher(int kind, Object target, Object first, Object second, Object third) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch (kind) {
            case 0 -> AccessTokenManager.d((AtomicBoolean) target, (HashSet) first, (HashSet) second, (HashSet) third, response);
            case 1 -> AppEventQueue.e((AccessTokenAppIdPair) target, (GraphRequest) first, (SessionEventsState) second, (FlushStatistics) third, response);
            default -> DeviceAuthDialog.g((DeviceAuthDialog) target, (String) first, (Date) second, (Date) third, response);
        }
    }
}
