/*
 * Wraps seventeen fixed no-argument static calls as one Runnable, so any of them can be handed to
 * an executor or handler, and the integer given at construction picks which one runs. The selector
 * is final, so an instance makes the same call each time run is invoked, and instances share no
 * state.
 */
package app.analytics;

import com.facebook.appevents.AnalyticsUserIDStore;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.aam.MetadataIndexer;
import com.facebook.appevents.iap.InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2;
import com.facebook.appevents.internal.ActivityLifecycleTracker;
import com.facebook.appevents.ml.ModelManager;
import com.facebook.appevents.suggestedevents.SuggestedEventsManager;
import com.facebook.internal.NativeProtocol;
import com.facebook.internal.instrument.anrreport.ANRDetector;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

/** Delegating Runnable; selects the delegated call by selector. */
public final class AnalyticsInitRunnable implements Runnable {

  /**
   * Picks the call in run: 0 through 15 map to their own cases, and any other value, negatives
   * included, falls to the default branch.
   */
  public final int selector;

  public AnalyticsInitRunnable(int selector) {
    this.selector = selector;
  }

  @Override
  public final void run() {
    // Each branch returns right after its call, so exactly one target runs per invocation; for
    // example selector 9 calls ActivityLifecycleTracker.a() and selector 16 or -1 calls
    // AlarmManagerSchedulerBroadcastReceiver.a().
    switch (selector) {
      case 0:
        AnalyticsUserIDStore.a();
        return;
      // Selectors 1 and 2 both target AppEventQueue but call different methods, so they are not
      // interchangeable.
      case 1:
        AppEventQueue.f();
        return;
      case 2:
        AppEventQueue.c();
        return;
      case 3:
        AppEventsLoggerImpl.Companion.a();
        return;
      case 4:
        UserDataStore.c();
        return;
      case 5:
        MetadataIndexer.a();
        return;
      case 6:
        InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.a();
        return;
      case 7:
        InAppPurchaseActivityLifecycleTracker$initializeIfNotInitialized$2.b();
        return;
      case 8:
        ActivityLifecycleTracker.e();
        return;
      case 9:
        ActivityLifecycleTracker.a();
        return;
      case 10:
        ModelManager.c();
        return;
      case 11:
        ModelManager.b();
        return;
      case 12:
        ModelManager.a();
        return;
      case 13:
        SuggestedEventsManager.a();
        return;
      case 14:
        NativeProtocol.a();
        return;
      case 15:
        ANRDetector.a();
        return;
      default:
        AlarmManagerSchedulerBroadcastReceiver.a();
        return;
    }
  }
}
