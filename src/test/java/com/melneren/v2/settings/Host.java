package com.melneren.v2.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.util.Base64;
import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.ai.app.lib_main_android_v2.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.melneren.v2.AppDriver;
import com.v2.database.AppDatabase;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.SplashActivity;
import com.v2.sharedPref.SharedPref;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Test helper for the history and settings tests: the app's dashboard, the Google sign-in host, Room and Firestore reads. */
public final class Host {
    private static ActivityController<DashboardActivity> controller;

    private Host() {}

    /** Opens the dashboard on a fresh database and a signed-out Auth stand-in, after the splash stored the remote config. */
    public static DashboardActivity dashboard() throws Exception {
        AppDriver.host();
        FirebaseAuth.getInstance().signOut();
        // the app starts at its launcher, which stores the remote config and the user record the screens read
        AppDriver.launch(SplashActivity.class, null);
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        await(() -> !pref.userDetails().isEmpty() && !pref.remoteConfigValues().isEmpty(), 10);
        controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        AppDriver.settle(1);
        return controller.get();
    }

    /** The dashboard goes behind another screen and comes back. */
    public static void reshow() {
        controller.pause().stop().restart().start().resume();
        AppDriver.settle(1);
    }

    /** Taps a bottom-bar tab and lets the fragment load. */
    public static void tab(Activity dashboard, int tabId) {
        dashboard.findViewById(tabId).performClick();
        AppDriver.settle(1);
    }

    /**
     * Taps "sign in" ({@code loginViewId}) on the shown tab, then Google in the login dialog, and answers the sign-in
     * intent as Google sign-in does: an account whose ID token names {@code uid}.
     */
    public static void signIn(FragmentActivity dashboard, int loginViewId, String uid, String name) {
        dashboard.findViewById(loginViewId).performClick();
        AppDriver.settle(0.5);
        ShadowDialog.getLatestDialog().findViewById(R.id.imgGoogle).performClick();
        AppDriver.settle(0.5);
        ShadowActivity.IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertNotNull("sign-in intent", started);
        String claims = "{\"sub\":\"" + uid + "\",\"name\":\"" + name + "\",\"email\":\"" + uid + "@example.com\"}";
        String idToken = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        // The library's own factory of a signed-in account (the public ones give no ID token).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(uid, idToken, uid + "@example.com", name, null, null, null,
                Long.MAX_VALUE / 1000, "obf-" + uid, new HashSet<>());
        Intent result = new Intent().putExtra("googleSignInAccount", account);
        shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK, result);
        await(() -> ShadowToast.showedToast(dashboard.getString(R.string.sign_in_successful)), 5);
    }

    /** Runs the app until {@code done} holds, failing after about {@code seconds}. */
    public static void await(BooleanSupplier done, double seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            if (done.getAsBoolean()) return;
            AppDriver.settle(0.1);
        }
        assertTrue("still waiting after " + seconds + " s", done.getAsBoolean());
    }

    public static int rows(String table) {
        try (Cursor cursor = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase().query("select count(*) from " + table)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    public static QuerySnapshot firestore(String collection, String field, String value) {
        return FirebaseFirestore.getInstance(RuntimeEnvironment.getApplication().getString(R.string.fb_firestore_location))
                .collection(collection).whereEqualTo(field, value).get().getResult();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
