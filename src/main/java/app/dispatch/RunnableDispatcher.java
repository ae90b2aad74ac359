/*
 * Packs 30 separate deferred actions into one Runnable. The constructor stores a target object and
 * a kind. run() casts the target to the type the chosen case expects and hands it to that case's
 * call. Nothing runs at construction: the work happens on whichever thread invokes run(). The
 * target carries all the input, and in several cases it is a plain value such as a reason, a
 * bundle or a file array rather than the object that acts. A mismatched target fails with
 * ClassCastException only when run() executes.
 */
package app.dispatch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.activity.ComponentActivity;
import androidx.activity.ComponentDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.view.ViewKt;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;
import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests;
import com.facebook.appevents.codeless.CodelessMatcher;
import com.facebook.appevents.suggestedevents.ViewObserver;
import com.facebook.bolts.CancellationTokenSource;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FacebookWebFallbackDialog;
import com.facebook.internal.FetchedAppGateKeepersManager;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.internal.FileLruCache;
import com.facebook.login.DeviceAuthDialog;
import com.facebook.login.widget.ToolTipPopup;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.material.datepicker.DateSelector;
import com.google.android.material.motion.MaterialBackOrchestrator;
import com.google.android.material.search.SearchBar;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.common.util.concurrent.ClosingFuture;
import com.google.common.util.concurrent.Futures;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;
import com.melneren.v2.adapter.CardAdapter;
import com.melneren.v2.utilities.Utils$chatGPTTypingAnimationWithScroll$1;

import java.io.Closeable;
import java.io.File;
import java.util.concurrent.ScheduledFuture;

import kotlin.jvm.functions.Function0;

public final class RunnableDispatcher implements Runnable {
    public final Object target;
    public final int kind;

    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            // Case 0 expects the text field itself as the target, not a date selector.
            case  0:        DateSelector.a((EditText) target);                                                          break;
            case  1:         ActivityCompat.a((Activity) target);                                                       break;
            // This is the only case that calls an instance method on the target directly. Every
            // other case passes the target to a static helper.
            case  2:                                    ((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();  break;
            // Here the target is the flush reason value handed to the queue helper. No queue
            // instance is stored in this object.
            case  3:                                      AppEventQueue.b((FlushReason) target);                                            break;
            // The target is the data Bundle, and no store instance is involved.
            case  4:                             UserDataStore.a((Bundle) target);                                     break;
            case  5:                                                       SearchBar.b((SearchBar) target);                                          break;
            case  6:  AppEventsConversionsAPITransformerWebRequests.a((GraphRequest) target);                         break;
            case  7:                                   CodelessMatcher.a((CodelessMatcher) target);                                                break;
            // Named helpers such as this one, and scrollToEnd in case 22, take the UI object to
            // act on as their only argument.
            case  8:                                                                CardAdapter.refreshItemDecorations((CardAdapter) target);                      break;
            case  9:                                                                    TextInputLayout.a((TextInputLayout) target);                          break;
            case 10:                                MaterialTimePicker.a((MaterialTimePicker) target);                               break;
            // The target is a Kotlin no-argument function object, passed as it is.
            case 11:                                                            ViewKt.a((Function0) target);                                 break;
            case 12:                                                        ViewObserver.a((ViewObserver) target);                            break;
            case 13:                                                     CancellationTokenSource.a((CancellationTokenSource) target);                    break;
            // Calls through the Task companion object and passes it the completion source, not a
            // Task.
            case 14:       Task.Companion.f((TaskCompletionSource) target);        break;
            case 15:                                     FacebookWebFallbackDialog.d((FacebookWebFallbackDialog) target);                    break;
            // Cases 16 and 17 take callback objects as targets, each cast to the callback type
            // nested in its manager class.
            case 16:                                        FetchedAppGateKeepersManager.b((FetchedAppGateKeepersManager.Callback) target); break;
            case 17:  FetchedAppSettingsManager.b((FetchedAppSettingsManager.FetchedAppSettingsCallback) target);         break;
            // Case 18 takes an array of files, while case 19 takes the cache itself. Both reach
            // static helpers on the same cache class.
            case 18:                                             FileLruCache.a((File[]) target);                                                 break;
            case 19:                                                   FileLruCache.b((FileLruCache) target);                                     break;
            // Any Closeable may be the target here.
            case 20:                                                          ClosingFuture.a((Closeable) target);                                    break;
            // The raw ScheduledFuture type accepts a future of any result type.
            case 21:                                                                      Futures.b((ScheduledFuture) target);                                                break;
            case 22:                 Utils$chatGPTTypingAnimationWithScroll$1.scrollToEnd((ScrollView) target);                              break;
            case 23:                    DefaultTokenRefresher.b((DefaultTokenRefresher) target);          break;
            case 24:                             DeviceAuthDialog.e((DeviceAuthDialog) target);                  break;
            case 25:                                 	ToolTipPopup.a((ToolTipPopup) target);                  break;
            case 26:                                       ProcessLifecycleOwner.a((ProcessLifecycleOwner) target);                break;
            case 27:                                                             WorkInitializer.b((WorkInitializer) target);                 break;
            case 28:                                                     ComponentActivity.c((ComponentActivity) target);                 break;
            // Every kind outside 0 to 28, negatives included, lands here. A wrong kind therefore
            // shows up as a ClassCastException to ComponentDialog rather than as a missing branch.
            default:                                                        ComponentDialog.a((ComponentDialog) target);                  break;
        }
    }
}
