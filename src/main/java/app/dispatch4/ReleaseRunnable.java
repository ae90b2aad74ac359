/*
 * Turns one of nineteen single-argument actions into a Runnable. The constructor stores a target
 * and a kind code, and run() casts the target to the type that code requires before it makes the
 * matching call. Kinds 0 to 17 are explicit, and every other value, negatives included, takes the
 * StorageTask branch. Nothing is checked at construction, so a target of the wrong type fails only
 * when run() is executed.
 */
package app.dispatch4;

import androidx.activity.FullyDrawnReporter;
import androidx.constraintlayout.helper.widget.Carousel;
import androidx.room.InvalidationTracker;

import com.airbnb.lottie.LottieTask;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.firebase.firestore.core.TransactionRunner;
import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LruGarbageCollector;
import com.google.firebase.firestore.local.SQLiteOverlayMigrationManager;
import com.google.firebase.firestore.util.Util;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.storage.StorageTask;
import com.v2.subscription.subs_no_tab.SubscriptionActivity;
import com.v2.subscription.subs_no_tab.SubscriptionActivity$reSyncPlans$1;

import okhttp3.internal.connection.RealConnectionPool;
import okhttp3.internal.ws.RealWebSocket;

public final class ReleaseRunnable implements Runnable {

    public final int kind;

    public final Object target;

    public ReleaseRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Kinds 8 and 10 pass a throwable rather than a component, so target is not always a
        // receiver. Case 3 is the only branch that calls an instance method directly instead of a
        // static helper.
        switch (this.kind) {
            case 0: FullyDrawnReporter.a((FullyDrawnReporter)this.target); break;
            // Kind 1 expects the activity itself as target and hands it to the static helper on
            // the resync class.
            case 1: SubscriptionActivity$reSyncPlans$1.refreshPlansUi((SubscriptionActivity)this.target); break;
            case 2: InvalidationTracker.a((InvalidationTracker)this.target); break;
            case 3: ((com.google.firebase.firestore.ListenerRegistration)this.target).remove(); break;
            case 4: TransactionRunner.b((TransactionRunner)this.target); break;
            case 5: IndexBackfiller.Scheduler.a((IndexBackfiller.Scheduler)this.target); break;
            case 6: LruGarbageCollector.GCScheduler.a((LruGarbageCollector.GCScheduler)this.target); break;
            case 7: SQLiteOverlayMigrationManager.a((SQLiteOverlayMigrationManager)this.target); break;
            case 8: com.google.firebase.firestore.util.AsyncQueue.f((Throwable)this.target); break;
            case 9: com.google.firebase.firestore.util.AsyncQueue.DelayedTask.a((com.google.firebase.firestore.util.AsyncQueue.DelayedTask)this.target); break;
            case 10: Util.d((RuntimeException)this.target); break;
            case 11: FirebaseInstallations.d((FirebaseInstallations)this.target); break;
            case 12: com.google.android.material.bottomappbar.BottomAppBar.a((android.view.View)this.target); break;
            case 13: LottieTask.a((LottieTask)this.target); break;
            case 14: CarouselLayoutManager.a((CarouselLayoutManager)this.target); break;
            case 15: RealConnectionPool.a((RealConnectionPool)this.target); break;
            case 16: Carousel.a((Carousel)this.target); break;
            case 17: RealWebSocket.a((RealWebSocket)this.target); break;
            default: StorageTask.b((StorageTask)this.target); break;
        }
    }
}
