/*
 * Robolectric tests that drive the dashboard's settings tab. They click its rows and check what
 * follows: the intents it starts, its toasts, the values kept in SharedPref, rows in the local
 * Room tables, and documents in Firestore. Most tests first build a dashboard and select the
 * settings tab through Host, then click a row and read the results. The started helper turns the
 * next started intent into one string, so each row's target can be checked with a single equality
 * or regex.
 */
package com.melneren.v2.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;
import com.ai.app.lib_main_android_v2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.DashboardActivity;
import com.v2.database.AppDatabase;
import com.v2.database.model.ChapterDetails;
import com.v2.database.model.HistoryDetails;
import com.v2.database.service.ChapterService;
import com.v2.database.service.HistoryService;
import com.v2.sharedPref.SharedPref;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Clicks the row and describes the intent it started as "action data [package]". A chooser is
     * unwrapped to its inner intent and reported as "action text" instead, because the chooser
     * carries the shared text as an extra rather than as data. The assertNotNull fails the test
     * when the click starts nothing.
     */
    private static String started(DashboardActivity dashboard, int rowId) {
        dashboard.findViewById(rowId).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertNotNull(intent);
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            return intent.getAction() + " " + intent.getStringExtra(Intent.EXTRA_TEXT);
        }
        // The package is appended, after a space, only when the intent names one, so rows that
        // leave the target app open end right after the data.
        return intent.getAction() + " " + intent.getData() + (intent.getPackage() == null ? "" : " " + intent.getPackage());
    }

    @Test
    public void eachRowOpensItsIntent() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llSetting);
        String pkg = dashboard.getPackageName();
        // The (?s) flag lets .* cross line breaks, so the share text may hold any lines before it
        // ends with the store link for this package.
        assertTrue(started(dashboard, R.id.llShareApp).matches("(?s)android.intent.action.SEND .*https://play.google.com/store/apps/details\\?id=" + pkg));
        assertEquals("android.intent.action.VIEW market://details?id=" + pkg, started(dashboard, R.id.llRateUs));
        // The .* skips any other query parameters before package=, and the trailing token requires
        // the intent to name the store app's package explicitly.
        assertTrue(started(dashboard, R.id.llManageSubs).matches("android.intent.action.VIEW https://play.google.com/store/account/subscriptions\\?.*package=" + pkg + " com.android.vending"));
        // The mailto data keeps the subject percent-encoded, with an empty body.
        assertEquals("android.intent.action.VIEW mailto:support@example.com?subject=AI%20Novel%20Generator&body=", started(dashboard, R.id.llContactUs));
        assertEquals("android.intent.action.VIEW " + dashboard.getString(R.string.privacy_policy_url), started(dashboard, R.id.llPrivacyPolicy));
    }

    /**
     * Restoring shows a first toast at once and a second when the lookup returns no plan, and
     * premium must stay off.
     */
    @Test
    public void restoreFindsNoPlanOnTheBillingStandIn() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llSetting);
        dashboard.findViewById(R.id.llRestorePur).performClick();
        // The wait keys on the final toast; the next line then checks that the earlier "restoring"
        // toast was also shown.
        Host.await(() -> ShadowToast.showedToast(dashboard.getString(R.string.no_plans_found)), 5);
        assertTrue(ShadowToast.showedToast(dashboard.getString(R.string.restoring_purchase)));
        assertEquals(dashboard.getString(R.string.no_plans_found), ShadowToast.getTextOfLatestToast());
        assertFalse(new SharedPref(dashboard).isPremium());
    }

    @Test
    public void membershipLabelFollowsTheStoredPlan() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llSetting);
        TextView label = dashboard.findViewById(R.id.txtMembership);
        // With nothing stored the label reads the free plan's text.
        assertEquals(dashboard.getString(R.string.free), label.getText().toString());
        SharedPref pref = new SharedPref(dashboard);
        pref.isPremium(true);
        pref.productID("weekly_subscription_advance");
        // Selecting the tab again makes the label read the plan just stored, and the view is
        // looked up again rather than reusing the old reference.
        Host.tab(dashboard, R.id.llSetting);
        label = dashboard.findViewById(R.id.txtMembership);
        assertEquals(dashboard.getString(R.string.weekly_advance), label.getText().toString());
    }

    @Test
    public void googleSignInStoresTheUserAndMovesTheDeviceRows() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        // Inserts one history row before sign-in, with an empty value in the field where the
        // delete test puts the account uid.
        new HistoryService(dashboard, androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(dashboard), list -> {})
                .insertIntoHistoryTable(new HistoryDetails(0, "dev", 7L, "", "", "paragraph_frag", "Rain", "Rain falls.", "", "English",
                        0, "", "", 7L, "", "", "", false, 0, 0), id -> kotlin.Unit.INSTANCE);
        // The insert completes asynchronously, so sign-in must wait until the row is in the table
        // or there is nothing to move.
        Host.await(() -> Host.rows("history") == 1, 5);
        Host.tab(dashboard, R.id.llSetting);
        Host.signIn(dashboard, R.id.llLogin, "uid-signin", "Ada Writer");

        SharedPref pref = new SharedPref(dashboard);
        assertTrue(pref.isUserSignIn());
        assertEquals("uid-signin", pref.firebaseUID());
        assertEquals("Ada Writer", pref.userFullName());
        // The stored email is expected to be the uid with a domain appended.
        assertEquals("uid-signin@example.com", pref.userEmail());
        // getResult() is read straight away, which requires the task to be complete already; on a
        // task that has not finished, it throws IllegalStateException.
        DocumentSnapshot user = FirebaseFirestore.getInstance(dashboard.getString(R.string.fb_firestore_location))
                .collection(dashboard.getString(R.string.user_detail_table)).document("uid-signin").get().getResult();
        assertTrue(user.exists());
        assertEquals("uid-signin@example.com", user.getString("email"));
        // the row this device kept before sign-in now belongs to the account
        List<DocumentSnapshot> moved = Host.firestore(dashboard.getString(R.string.history_detail_table),
                dashboard.getString(R.string.new_uid), "uid-signin").getDocuments();
        assertEquals(1, moved.size());
        assertEquals("Rain falls.", moved.get(0).getString("result"));
        // After sign-in the logout icon replaces the login row, and the header shows the user's
        // name.
        assertTrue(Host.shown(dashboard, R.id.imgLogout));
        assertFalse(Host.shown(dashboard, R.id.llLogin));
        assertEquals("Ada Writer", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
    }

    @Test
    public void logoutWipesTheLocalLists() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llSetting);
        Host.signIn(dashboard, R.id.llLogin, "uid-logout", "Bo Reader");
        androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(dashboard);
        // Default-constructed entities are enough here, since only the row counts are checked.
        new HistoryService(dashboard, scope, list -> {}).insertIntoHistoryTable(new HistoryDetails(), id -> kotlin.Unit.INSTANCE);
        new ChapterService(dashboard, scope, list -> {}).insertChapter(new ChapterDetails(), id -> kotlin.Unit.INSTANCE);
        ContentValues chat = new ContentValues();
        chat.put("message", "hello");
        chat.put("timestamp", 1L);
        chat.put("file_name", "");
        // chat_history is filled with a raw insert through the open helper. Its three columns are
        // given directly, so this row exists as soon as the call returns.
        AppDatabase.Companion.getDatabase(dashboard).getOpenHelper().getWritableDatabase()
                .insert("chat_history", SQLiteDatabase.CONFLICT_NONE, chat);
        // Only the two service inserts run asynchronously, so only they are waited for.
        Host.await(() -> Host.rows("history") == 1 && Host.rows("chapter_details") == 1, 5);
        assertEquals(1, Host.rows("history"));
        assertEquals(1, Host.rows("chapter_details"));
        assertEquals(1, Host.rows("chat_history"));

        dashboard.findViewById(R.id.imgLogout).performClick();
        // Row counts are never negative, so a sum of zero means all three tables are empty.
        Host.await(() -> Host.rows("history") + Host.rows("chapter_details") + Host.rows("chat_history") == 0, 5);
        assertEquals(0, Host.rows("history"));
        assertEquals(0, Host.rows("chapter_details"));
        assertEquals(0, Host.rows("chat_history"));
        SharedPref pref = new SharedPref(dashboard);
        assertFalse(pref.isUserSignIn());
        // Logout resets the stored uid to an empty string, not to null.
        assertEquals("", pref.firebaseUID());
        assertTrue(Host.shown(dashboard, R.id.llLogin));
        assertNull(com.google.firebase.auth.FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void deleteAccountWaitsForDELETE() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llSetting);
        Host.signIn(dashboard, R.id.llLogin, "uid-delete", "Cy Gone");
        String users = dashboard.getString(R.string.user_detail_table);
        FirebaseFirestore store = FirebaseFirestore.getInstance(dashboard.getString(R.string.fb_firestore_location));
        // A history document is tied to the account so the test can check that deleting the
        // account also removes it.
        store.collection(dashboard.getString(R.string.history_detail_table)).add(new HistoryDetails(0, "dev", 9L, "uid-delete", "",
                "paragraph_frag", "Snow", "Snow falls.", "", "English", 0, "", "", 9L, "", "", "", false, 0, 0));
        assertTrue(store.collection(users).document("uid-delete").get().getResult().exists());

        dashboard.findViewById(R.id.llDeleteAcc).performClick();
        // Lets the confirmation dialog open before it is fetched as the latest dialog.
        AppDriver.settle(0.5);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        TextInputEditText input = dialog.findViewById(R.id.etConfirmationInput);
        android.view.View confirm = dialog.findViewById(R.id.btnConfirm);
        assertFalse(confirm.isEnabled());
        input.setText("delete");
        // The case matters: a lowercase entry keeps the button disabled and leaves the user
        // document in place.
        assertFalse(confirm.isEnabled());
        assertTrue(store.collection(users).document("uid-delete").get().getResult().exists());
        input.setText("DELETE");
        assertTrue(confirm.isEnabled());
        // Robolectric's checkedPerformClick fails unless the view is visible and enabled, so this
        // also confirms the button is usable.
        shadowOf(confirm).checkedPerformClick();
        // Deletion is asynchronous, so the test waits until the user document reads as missing.
        Host.await(() -> !store.collection(users).document("uid-delete").get().getResult().exists(), 5);
        AppDriver.settle(0.5);

        assertFalse(store.collection(users).document("uid-delete").get().getResult().exists());
        // No history document still refers to the deleted uid.
        assertTrue(Host.firestore(dashboard.getString(R.string.history_detail_table), dashboard.getString(R.string.new_uid), "uid-delete").isEmpty());
        assertFalse(new SharedPref(dashboard).isUserSignIn());
    }
}
