/*
 * Drives the app under Robolectric through its paywalls, store purchases and restores, the free
 * daily limit kept in Room, and interstitial ads. Each test checks the outcome in SharedPref, in
 * the plan_details, user_details and daily_limit_detail tables, in started intents and in toasts.
 * Most tests reach a screen through startApp, which launches the splash, runs it for four seconds
 * and follows it to the screen it started next. The paywall helper first marks onboarding as seen,
 * so that next screen is the tabbed subscription paywall. The @After method calls TestStore.empty,
 * so a purchase paid in one test is cleared before the next test starts.
 */
package com.melneren.v2.paywall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestStore;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.SplashActivity;
import com.v2.adapter.PlanAdapter;
import com.v2.ads.AdmobAdHelper;
import com.v2.database.AppDatabase;
import com.v2.sharedPref.SharedPref;
import com.v2.subscription.PlanData;
import com.v2.subscription.plans.ProPlans;
import com.v2.utilities.CmnUtils;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The paywalls and plan purchase, the daily usage limit, and ads. */
@RunWith(RobolectricTestRunner.class)
public class PaywallJobsTest {

    /**
     * Application context, set again before each test; db() and every SharedPref created in the
     * tests are opened on it.
     */
    private Context app;

    @Before
    public void freshState() throws Exception {
        // Read before AppDriver.host() runs, and kept for the database and preference calls that
        // every test makes.
        app = RuntimeEnvironment.getApplication();
        AppDriver.host();
    }

    /**
     * Runs after every test, failing ones included, so a purchase paid in one test is not restored
     * when a later test starts the app.
     */
    @After
    public void emptyStore() {
        TestStore.empty();
    }

    /**
     * Returns the raw writable SQLite handle behind the app's Room database, so tests can query
     * and change the same tables the app reads.
     */
    private androidx.sqlite.db.SupportSQLiteDatabase db() {
        return AppDatabase.Companion.getDatabase(app).getOpenHelper().getWritableDatabase();
    }

    /**
     * Returns the first column of the first row as a long, or -1 when the query yields no row. The
     * cursor is closed by try-with-resources. A count(*) query always yields one row, so -1 can
     * only come from lookups such as a missing order_id.
     */
    private long value(String sql, Object... args) {
        try (Cursor c = db().query(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * Uses counted today on the free user's limit row, found by order_id free-001; -1 if that row
     * does not exist.
     */
    private long used() {
        return value("SELECT daily_used_count FROM daily_limit_detail WHERE order_id = ?", "free-001");
    }

    private Activity startApp() {
        // Launched with no intent, as the launcher would start it. The four seconds give the
        // splash time to restore purchases and store its settings before its next screen is
        // followed.
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        AppDriver.settle(4);
        return AppDriver.follow(splash);
    }

    /** The app's paywall, reached as a later run reaches it: onboarding already seen. */
    private Activity paywall() {
        // Setting the onboarding flag makes the splash skip onboarding and open the paywall, which
        // the first test checks by class name.
        new SharedPref(app).isOnBoardingShown(true);
        return startApp();
    }

    private static void click(Activity screen, int id) {
        // Fails if the view is missing, and fails if no click listener ran, because performClick
        // returns false in that case. The app then gets one second to react.
        View view = screen.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
        AppDriver.settle(1);
    }

    private static int id(Activity screen, String name) {
        // Looks up an id by its resource name in the screen's own package, for views the imported
        // R class does not list; getIdentifier gives 0 when no such name exists.
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }

    private Activity create(String intentValue) {
        // The intent_value extra picks which create form opens, such as create_story or
        // character_dev.
        Intent intent = new Intent(app, AICreateActivity.class).putExtra("intent_value", intentValue);
        return AppDriver.launch(AICreateActivity.class, intent);
    }

    /** Forgets the screens started so far, so a check sees only what the next action starts. */
    private void drainStarted() {
        // The loop body is empty because getNextStartedActivity reads and removes the head of the
        // started queue; the loop ends once the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** The plan the paywall has selected on its open tab (advance, as the start opens it). */
    private static PlanData selectedAdvancePlan() {
        // Reads the advance-plan list that ProPlans holds once the paywall has filled it, and
        // returns the first entry marked selected.
        for (PlanData plan : ProPlans.INSTANCE.getAdvancePlan()) if (plan.isPlanSelected()) return plan;
        throw new AssertionError("no advance plan selected");
    }

    @Test
    public void paywallListsTheStorePlansWithTheirPrices() {
        Activity paywall = paywall();
        assertEquals("com.v2.subscription.sub_tab.SubscriptionActivity", paywall.getClass().getName());
        // The texts are joined with | so that a failing assertion message shows everything
        // AppDriver.texts found on the screen.
        String shown = String.join("|", AppDriver.texts(paywall));
        PlanData plan = ProPlans.INSTANCE.getAdvancePlan().get(0);
        // The expected price is the first pricing phase of the first offer in the first advance
        // plan's store details. The paywall is expected to render this formatted string somewhere
        // on screen.
        String price = plan.getProductDetails().getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
        assertTrue(shown, shown.contains(price));
    }

    /** The e-book app's paywall and the one of the legal, paragraph and proposal apps, opened as the app opens them. */
    @Test
    public void otherPaywallsListTheStorePlansAndCloseToTheDashboard() throws Exception {
        TestStore.pay("weekly_subscription", "subs"); // restored at start: its row is the current plan
        startApp();
        String shown = "";
        View trial = null;
        // Both paywall classes are opened by name: each is loaded through reflection and narrowed
        // to Activity. shown and trial keep only the last pass's values for the checks after the
        // loop.
        for (String paywall : new String[] {"com.v2.activity.SubscriptionActivity",
                "com.v2.subscription.subs_no_tab.SubscriptionActivity"}) {
            Class<? extends Activity> type = Class.forName(paywall).asSubclass(Activity.class);
            Activity screen = AppDriver.launch(type, new Intent(app, type));
            shown = String.join("|", AppDriver.texts(screen));
            // A dollar sign is enough to show that some store price was rendered; the exact price
            // is checked in the first test.
            assertTrue(paywall + ": " + shown, shown.contains("$"));
            trial = screen.findViewById(id(screen, "txtFreeTrialText"));
            // The cross button must start the dashboard. If nothing was started,
            // getNextStartedActivity returns null and the check ends in a NullPointerException
            // rather than an assertion.
            click(screen, id(screen, "imgCrossBtn"));
            assertEquals(paywall, "com.melneren.v2.activity.DashboardActivity",
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
        // the single paywall (the last) lists its plans with the paid one's badge; its default plan has no trial
        assertTrue(shown, shown.contains(app.getString(com.ai.app.lib_cmn_android_v2.R.string.current_plan)));
        assertEquals(View.GONE, trial.getVisibility());
    }

    /** The e-book paywall's crossed-out old prices (the store price times the config's cut_multiply) and its popular badge. */
    @Test
    public void ebookPaywallCrossesOutTheOldPricesOfTheConfig() throws Exception {
        AppDriver.start();
        ProPlans.INSTANCE.setBasicPlan(new ArrayList<>()); // a new process: no paywall has listed them yet
        Activity screen = AppDriver.launch(com.v2.activity.SubscriptionActivity.class, null);
        List<String> crossed = new ArrayList<>(), shown = new ArrayList<>();
        // Every RecyclerView driven by a PlanAdapter is collected from the window root, so plans
        // spread over several lists are all read; each row is bound through AppDriver.row before
        // it is checked.
        for (RecyclerView plans : planLists(screen.getWindow().getDecorView(), new ArrayList<>()))
            for (int i = 0; i < plans.getAdapter().getItemCount(); i++) {
                // Rows hide txtCrossText when they have no old price. The U+0336 combining strokes
                // are stripped, so a struck-through label compares as plain text such as $19.
                TextView cross = AppDriver.row(plans, i).findViewById(com.ai.app.lib_cmn_android_v2.R.id.txtCrossText);
                if (cross.getVisibility() == View.VISIBLE) crossed.add(cross.getText().toString().replace("\u0336", "")); // struck through
                shown.addAll(AppDriver.texts(screen));
            }
        assertTrue(crossed.toString(), crossed.contains("$19")); // monthly: $9.99, cut_multiply 2
        // A zero store price times any cut_multiply would show $0, and no plan may display that.
        assertFalse(crossed.toString(), crossed.contains("$0"));
        assertTrue(shown.toString(), shown.contains(app.getString(com.ai.app.lib_cmn_android_v2.R.string.popular))); // the yearly plan's badge
    }

    /**
     * Depth-first walk that fills out and returns it, so callers pass a new list. A matching
     * RecyclerView is still descended into, because it is also a ViewGroup.
     */
    private static List<RecyclerView> planLists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof PlanAdapter) out.add((RecyclerView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) planLists(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    @Test
    public void freeUsersPurchaseAttemptUnlocksNothing() {
        Activity paywall = paywall();
        // Nothing was paid in TestStore, so the buy flow finds no purchase: premium stays off,
        // productID stays empty, and no paid row is written.
        click(paywall, id(paywall, "btnPlans"));
        AppDriver.settle(1);
        assertFalse(new SharedPref(app).isPremium());
        assertEquals("", new SharedPref(app).productID());
        assertEquals(0, value("SELECT count(*) FROM plan_details"));
        assertEquals(0, value("SELECT count(*) FROM user_details WHERE is_premium = 1"));
    }

    @Test
    public void paidAdvancePlanIsStoredAndUnlocksTheChapterSlider() {
        Activity paywall = paywall();
        PlanData plan = selectedAdvancePlan();
        // Pays the plan the paywall has selected, with its own product id and plan type, so the
        // buy flow finds a matching purchase, acknowledges it and stores it once.
        Purchase purchase = TestStore.pay(plan.getProductId(), plan.getPlanType());
        click(paywall, id(paywall, "btnPlans"));
        AppDriver.settle(1);
        assertTrue(purchase.isAcknowledged());
        SharedPref pref = new SharedPref(app);
        assertTrue(pref.isPremium());
        assertEquals(plan.getProductId(), pref.productID());
        assertEquals(1, value("SELECT count(*) FROM plan_details WHERE product_id = ?", plan.getProductId()));
        assertEquals(1, value("SELECT count(*) FROM user_details WHERE is_premium = 1"));

        // The story form shows a premium control: the second length option opens the slider
        // without its pro lock and starts no paywall.
        Activity story = create("create_story");
        RecyclerView lengths = story.findViewById(R.id.rvStoryLength);
        // Position 1 is scrolled in first so its view holder exists;
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        lengths.scrollToPosition(1);
        AppDriver.settle(0.3);
        // Earlier starts are drained, so assertNull below sees only what the tap started.
        drainStarted();
        AppDriver.tap(lengths.findViewHolderForAdapterPosition(1).itemView, R.id.txtLengthWords);
        AppDriver.settle(0.5);
        assertEquals(View.VISIBLE, story.findViewById(R.id.llSlider).getVisibility());
        assertEquals(View.GONE, story.findViewById(R.id.imgSliderPro).getVisibility());
        assertNull(shadowOf(story).getNextStartedActivity());
    }

    @Test
    public void restoreAtStartReadsThePurchaseFromTheStore() {
        // A lifetime product is of type inapp, not subs. It is paid before the app starts, so only
        // the restore at start can find it.
        TestStore.pay("advance_lifetime_subscription", "inapp");
        startApp();
        SharedPref pref = new SharedPref(app);
        assertTrue(pref.isPremium());
        assertEquals("advance_lifetime_subscription", pref.productID());
        assertEquals(1, value("SELECT count(*) FROM plan_details WHERE product_id = ?", "advance_lifetime_subscription"));
    }

    @Test
    public void renewalAtStartKeepsPremiumOnlyWhileTheSubscriptionIsActive() {
        Activity paywall = paywall();
        PlanData plan = selectedAdvancePlan();
        TestStore.pay(plan.getProductId(), plan.getPlanType());
        click(paywall, id(paywall, "btnPlans"));
        assertEquals("com.melneren.v2.activity.DashboardActivity", startApp().getClass().getName());
        assertTrue(new SharedPref(app).isPremium());

        // With the store now empty, the next start finds no active subscription: premium is
        // dropped and the product id is cleared.
        TestStore.empty();
        startApp();
        assertFalse(new SharedPref(app).isPremium());
        assertEquals("", new SharedPref(app).productID());
    }

    @Test
    public void limitAtZeroBlocksGenerateAndOpensThePaywall() {
        startApp();
        // Sets the used count equal to the limit directly in the table, so the form's own check
        // finds zero uses left.
        db().execSQL("UPDATE daily_limit_detail SET daily_used_count = daily_count_limit WHERE order_id = ?", new Object[] {"free-001"});
        Activity form = create("character_dev");
        ((EditText) form.findViewById(R.id.etTopic)).setText("Arthur");
        ((EditText) form.findViewById(R.id.etKeyPoint)).setText("a brave knight");
        // Drained so that next holds the intent Generate started, not one left from launching the
        // form.
        drainStarted();
        click(form, R.id.btnGenerate);
        assertEquals("Your Daily Count Expired. Buy Premium to Continue", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals("com.v2.subscription.sub_tab.SubscriptionActivity", next.getComponent().getClassName());
    }

    @Test
    public void newDayResetsTheUsedCount() {
        startApp();
        db().execSQL("UPDATE daily_limit_detail SET daily_used_count = 2 WHERE order_id = ?", new Object[] {"free-001"});
        // A past saved date makes the next start treat today as a new day, so the used count read
        // by used() is reset to 0.
        new SharedPref(app).savedDate("01-01-2000");
        startApp();
        assertEquals(0, used());
    }

    @Test
    public void changedLimitCarriesTheUsedCountOver() {
        startApp();
        SharedPref pref = new SharedPref(app);
        long limit = pref.dailyCountLimit();
        // The preference limit is raised by 5 and 2 uses are recorded. After the restart the table
        // keeps the original limit, the 2 uses carry over, and the available count is the limit
        // minus 2. For a limit of 10 that gives 10, 2 and 8.
        pref.dailyCountLimit(limit + 5);
        pref.dailyUsedCount(2);
        // Today's date is saved so the restart is not a new day, which would reset the used count
        // to 0.
        pref.savedDate(CmnUtils.INSTANCE.getCurrentDate());
        startApp();
        assertEquals(limit, value("SELECT daily_count_limit FROM daily_limit_detail WHERE order_id = ?", "free-001"));
        assertEquals(2, used());
        assertEquals(limit - 2, value("SELECT daily_available_count FROM daily_limit_detail WHERE order_id = ?", "free-001"));
    }

    /** An interstitial that counts its showings, put in the helper as if the ad service had filled it. */
    static class CountingAd extends InterstitialAd {
        int shown;

        @Override
        public void show(Activity activity) {
            // Counts each show call instead of displaying anything.
            shown++;
        }
    }

    @Test
    public void premiumUserIsNeverShownAnInterstitial() throws Exception {
        startApp();
        CountingAd ad = new CountingAd();
        // Reflection puts the counting ad into the singleton helper's private mInterstitialAd
        // field, so the helper treats an ad as already loaded.
        Field loaded = AdmobAdHelper.class.getDeclaredField("mInterstitialAd");
        loaded.setAccessible(true);
        loaded.set(AdmobAdHelper.Companion.getInstance(), ad);
        // Called once, before both back presses, so the premium flag is the only difference
        // between the two exits.
        AdmobAdHelper.Companion.getInstance().setInterLastShown(0);

        new SharedPref(app).isPremium(true);
        // Leaving the form with back is when an interstitial may show. The premium exit must give
        // 0 showings, and the free exit that follows exactly 1.
        create("character_dev").onBackPressed();
        assertEquals(0, ad.shown);

        new SharedPref(app).isPremium(false);
        create("character_dev").onBackPressed();
        assertEquals(1, ad.shown);
    }
}
