/*
 * Packs a two-argument call into a Runnable so it can be passed anywhere a Runnable is accepted.
 * The constructor stores a selector and both operands, and run() switches on the selector, casts
 * target and argument to the types that branch expects, and makes that single static call. Each
 * selector must be paired with objects of matching types when the instance is built, since nothing
 * is checked until run() executes, and a mismatch then throws ClassCastException on whichever
 * thread runs it.
 */
package app.dispatch2;

import android.app.job.JobParameters;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;

import com.facebook.AccessToken;
import com.facebook.AccessTokenManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.ProgressOutputStream;
import com.facebook.appevents.AccessTokenAppIdPair;
import com.facebook.appevents.AppEvent;
import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.AppEventsLoggerImpl;
import com.facebook.appevents.SessionEventsState;
import com.facebook.appevents.aam.MetadataViewObserver;
import com.facebook.appevents.codeless.CodelessLoggingEventListener;
import com.facebook.appevents.codeless.ViewIndexer;
import com.facebook.appevents.codeless.ViewIndexer$schedule$indexingTask$1;
import com.facebook.bolts.Task;
import com.facebook.bolts.TaskCompletionSource;
import com.facebook.internal.FetchedAppSettings;
import com.facebook.internal.FetchedAppSettingsManager;
import com.facebook.login.LoginLogger;
import com.facebook.login.widget.LoginButton;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.common.base.Supplier;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.Callables;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;

import org.apache.commons.io.input.ReadAheadInputStream;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.impl.store.Cursor;

public final class DispatchRunnable implements Runnable {

	/**
	 * First operand; its required type depends on kind, for example a Context for 2 and 7, and a
	 * Cursor for 27, 28 and the default.
	 */
	public final Object target;
	/**
	 * Second operand; for kind 27 it may be of any type, since that branch passes it on without a
	 * cast.
	 */
	public final Object argument;
	/**
	 * 0 through 28 select a named case; any other value runs the Cursor.i0 branch, which needs
	 * argument to be a Map.
	 */
	public final int kind;

	public DispatchRunnable(Object target, Object argument, int kind) {
		this.kind = kind;
		this.target = target;
		this.argument = argument;
	}

	@Override
	public final void run() {
		// Classic switch with a break after each call; dropping a break would fall through and
		// also run the next case with wrongly typed operands.
		switch (kind) {
			case 0: ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, (Typeface) argument); break;
			case 1: AccessTokenManager.c((AccessTokenManager) target, (AccessToken.AccessTokenRefreshCallback) argument); break;
			case 2: FacebookSdk.d((Context) target, (String) argument); break;
			case 3: GraphRequest.Companion.a((ArrayList) target, (GraphRequestBatch) argument); break;
			case 4: ProgressOutputStream.a((GraphRequestBatch.OnProgressCallback) target, (ProgressOutputStream) argument); break;
			case 5: AppEventQueue.d((AccessTokenAppIdPair) target, (AppEvent) argument); break;
			case 6: AppEventQueue.a((AccessTokenAppIdPair) target, (SessionEventsState) argument); break;
			case 7: AppEventsLoggerImpl.Companion.b((Context) target, (AppEventsLoggerImpl) argument); break;
			// The generic cast is unchecked under erasure: only Consumer is verified here, not
			// that it accepts a Location.
			case 8: LocationManagerCompat.a((Consumer<Location>) target, (Location) argument); break;
			case 9: MetadataViewObserver.a((View) target, (MetadataViewObserver) argument); break;
			case 10: CodelessLoggingEventListener.a((String) target, (Bundle) argument); break;
			// argument must really be a ViewIndexer$schedule$indexingTask$1 for the inner cast to
			// pass; it is then widened to TimerTask for the call.
			case 11: ViewIndexer.b((ViewIndexer) target, (TimerTask) (ViewIndexer$schedule$indexingTask$1) argument); break;
			case 12: ViewIndexer.a((String) target, (ViewIndexer) argument); break;
			case 13: RemovalListeners.a((RemovalListener) target, (RemovalNotification) argument); break;
			case 14: Task.Companion.b((ScheduledFuture<?>) target, (TaskCompletionSource) argument); break;
			case 15: FetchedAppSettingsManager.c((FetchedAppSettingsManager.FetchedAppSettingsCallback) target, (FetchedAppSettings) argument); break;
			case 16: Callables.a((Supplier) target, (Runnable) argument); break;
			case 17: ReadAheadInputStream.a((ReadAheadInputStream) target, (byte[]) argument); break;
			case 18: DefaultFirebaseAppCheck.a((DefaultFirebaseAppCheck) target, (AppCheckToken) argument); break;
			// The fully qualified name is needed because the bolts TaskCompletionSource import,
			// used by kind 14, already claims the simple name.
			case 19: DefaultFirebaseAppCheck.g((DefaultFirebaseAppCheck) target, (com.google.android.gms.tasks.TaskCompletionSource) argument); break;
			case 20: LoginLogger.a((LoginLogger) target, (Bundle) argument); break;
			case 21: FragmentStrictMode.a((FragmentStrictMode.Policy) target, (Violation) argument); break;
			case 22: FragmentStrictMode.b((String) target, (Violation) argument); break;
			case 23: LoginButton.b((LoginButton) target, (FetchedAppSettings) argument); break;
			case 24: LoginButton.c((String) target, (LoginButton) argument); break;
			case 25: DispatchQueue.a((DispatchQueue) target, (Runnable) argument); break;
			case 26: JobInfoSchedulerService.a((JobInfoSchedulerService) target, (JobParameters) argument); break;
			// Only this branch forwards argument uncast, so any object reaches Cursor.R as it is.
			case 27: Cursor.R((Cursor) target, argument); break;
			case 28: Cursor.r0((Cursor) target, (XmlCursor.XmlBookmark) argument); break;
			default: Cursor.i0((Cursor) target, (Map) argument); break;
		}
	}

}
