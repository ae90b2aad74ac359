/*
 * Robolectric tests that start the app through AppDriver. They follow each screen it opens, from
 * the launcher through onboarding and the paywall to the dashboard, and check what each step
 * leaves in the Room database, SharedPref and the views. Later tests host each home fragment and
 * launch each app build by its name. They tap every tile or category and compare the started
 * intent's intent_value extra, or the screen it names, with what the label promises. The count,
 * click, tiles and textsOf helpers run raw SQL, click views by resource name and read the visible
 * text of a view tree; AppDriver.host() runs before every test.
 */
package com.melneren.v2.start;

import static com.melneren.v2.AppDriver.row;
import static com.melneren.v2.AppDriver.startAndFollow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.ai.app.lib_main_android_v2.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.HomeViewAllActivity;
import com.melneren.v2.activity.ONBActivity;
import com.melneren.v2.activity.ViewAllActivity;
import com.melneren.v2.fragment.AskAboutBtmSheetFrag;
import com.v2.database.AppDatabase;
import com.v2.sharedPref.SharedPref;
import com.v2.subscription.plans.ProPlans;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** The app's start from its launcher to the dashboard, and the dashboard's home screens. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** Remote config that cannot be reached: the fetch fails as it does offline. */
    @Implements(FirebaseRemoteConfig.class)
    public static class OfflineRemoteConfig {
        @Implementation
        protected Task<Boolean> fetchAndActivate() {
            return Tasks.forException(new java.io.IOException("offline"));
        }
    }

    /**
     * Runs before every test, so each one starts from AppDriver's host setup.
     */
    @Before
    public void freshDatabase() throws Exception {
        AppDriver.host();
    }

    /**
     * Runs a raw query with bound arguments and returns column 0 of the first row, or -1 when no
     * row comes back. A count(*) query always yields a row, so -1 appears only for a missing value
     * row. The cursor is closed by the try-with-resources block.
     */
    static long count(String sql, Object... args) {
        Context app = RuntimeEnvironment.getApplication();
        try (Cursor c = AppDatabase.Companion.getDatabase(app).getOpenHelper().getReadableDatabase().query(sql, args)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /** The paywall that app_name picks. */
    static String paywallFor(Context context) {
        // Picks the paywall class from app_name. For example, "AI Legal Document" matches the
        // startsWith test and gives the no-tab SubscriptionActivity. "AI E-Book Generator" gives
        // the plain com.v2.activity one, and any name not matched falls through to the tabbed one.
        String app = context.getString(R.string.app_name);
        if (app.equals("AI E-Book Generator")) return "com.v2.activity.SubscriptionActivity";
        if (app.startsWith("AI Legal") || app.equals("AI Paragraph") || app.equals("AI Proposal"))
            return "com.v2.subscription.subs_no_tab.SubscriptionActivity";
        return "com.v2.subscription.sub_tab.SubscriptionActivity";
    }

    /**
     * Resolves the id by name at runtime. getIdentifier returns 0 for an unknown name,
     * findViewById then returns null, and the first assert fails with the name as its message.
     * performClick returns true only when a click listener ran, so the second assert fails for a
     * view nobody handles.
     */
    static void click(Activity screen, String idName) {
        View view = screen.findViewById(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()));
        assertNotNull(idName, view);
        assertTrue(idName, view.performClick());
    }

    @Test
    public void firstRunShowsOnboardingThenPaywallThenDashboard() throws Exception {
        // Nothing is preset, so a first run must stop on onboarding.
        Activity screen = startAndFollow();
        assertEquals(ONBActivity.class, screen.getClass());
        ViewPager2 pages = screen.findViewById(R.id.viewPager);
        // The pager must hold as many pages as the no_of_onb integer resource.
        assertEquals(screen.getResources().getInteger(R.integer.no_of_onb), pages.getAdapter().getItemCount());
        // The chain ran on the real database: the device's user row and the daily-limit row.
        assertEquals(1, count("SELECT count(*) FROM user_details WHERE device_id = ?", "host-device-1"));
        long limit = count("SELECT daily_count_limit FROM daily_limit_detail WHERE order_id = ?", "free-001");
        assertTrue(limit > 0);
        assertEquals(limit, new SharedPref(screen).dailyCountLimit());
        assertEquals(0, count("SELECT daily_used_count FROM daily_limit_detail WHERE order_id = ?", "free-001"));
        // The plan list must also have been loaded before onboarding shows.
        assertFalse(ProPlans.INSTANCE.getPlanDetails().isEmpty());

        // Skipping records that onboarding was shown and moves on to the paywall that app_name
        // selects.
        click(screen, "txtSkip");
        Activity paywall = AppDriver.follow(screen);
        assertEquals(paywallFor(screen), paywall.getClass().getName());
        assertTrue(new SharedPref(screen).isOnBoardingShown());
        String shown = String.join("|", AppDriver.texts(paywall));
        // The paywall's visible texts are joined with "|", and at least one of them must show a
        // dollar price.
        assertTrue(shown, shown.contains("$"));

        // Closing the paywall leads to the class named by the common library's
        // sub_close_redirection_class string.
        click(paywall, "imgCrossBtn");
        Activity dashboard = AppDriver.follow(paywall);
        assertEquals(paywall.getString(com.ai.app.lib_cmn_android_v2.R.string.sub_close_redirection_class),
                dashboard.getClass().getName());
    }

    @Test
    public void runWithOnboardingSeenGoesStraightToThePaywall() throws Exception {
        // Setting the onboarding flag before start makes the chain skip onboarding.
        new SharedPref(RuntimeEnvironment.getApplication()).isOnBoardingShown(true);
        Activity screen = startAndFollow();
        assertEquals(paywallFor(screen), screen.getClass().getName());
    }

    @Test
    @Config(shadows = OfflineRemoteConfig.class)
    public void remoteConfigFailingFallsBackToAppValues() throws Exception {
        Activity screen = startAndFollow();
        assertEquals(ONBActivity.class, screen.getClass());
        // With the fetch failing, the stored remote values must equal the bundled app_values.json
        // asset once all whitespace is removed. The free daily-limit row must still be created
        // exactly once.
        try (InputStream in = screen.getAssets().open("app_values.json")) {
            String asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(asset.replaceAll("\\s", ""), new SharedPref(screen).remoteConfigValues().replaceAll("\\s", ""));
        }
        assertEquals(1, count("SELECT count(*) FROM daily_limit_detail WHERE order_id = ?", "free-001"));
    }

    /** Each app's home fragment, the id of a tile list it shows, and what its first tile opens. */
    @Test
    public void eachHomeFragmentOpensTheCreateScreenOfATileItShows() throws Exception {
        // Each row holds a home fragment, the id of its tile list, and the intent_value its first
        // tile must send. Null means the value depends on the tile's title and is worked out by
        // genericTile.
        AppDriver.host();
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        Object[][] homes = {
            {new com.melneren.v2.fragment.aiAcademic.HomeFrag(), R.id.rvHomeHeader, "create_academic"},
            {new com.melneren.v2.fragment.aiLegalAssistant.HomeFrag(), R.id.rvCategory, "employment_contact"},
            {new com.melneren.v2.fragment.aiLegalDocument.HomeFrag(), R.id.rvHomeHeader, "create_legal_doc"},
            {new com.melneren.v2.fragment.aiNovel.HomeFrag(), R.id.rvHomeHeader, "create_story"},
            {new com.melneren.v2.fragment.aiLyrics.HomeFrag(), R.id.rvHomeHeader, "lyrics_frag"},
            {new com.melneren.v2.fragment.aiParagraph.HomeFrag(), R.id.rvHomeHeader, "paragraph_frag"},
            {new com.melneren.v2.fragment.aiProposal.HomeFrag(), R.id.rvHomeHeader, "proposal_frag"},
            // The e-book, story and course apps share this one; its tiles follow app_name.
            {new com.melneren.v2.fragment.HomeFrag(), R.id.rvHomeHeader, null},
        };
        for (Object[] home : homes) {
            // Each fragment replaces the previous one in the same container, and the settle gives
            // it time to lay out its list.
            dashboard.replaceFragment(R.id.flFragment, (Fragment) home[0]);
            AppDriver.settle(0.3);
            RecyclerView tiles = ((Fragment) home[0]).requireView().findViewById((Integer) home[1]);
            View tile = tiles.getChildAt(0);
            List<String> words = textsOf(tile);
            String expected = home[2] != null ? (String) home[2] : genericTile(words.get(0));
            assertFalse(home[0].getClass().getName(), words.isEmpty());
            // Taps the tile's heading. The fragment's class name is used as the message in both
            // asserts, so a failure shows which home broke.
            AppDriver.tap(tile, R.id.txtHeading);
            Intent opened = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(home[0].getClass().getName(), AICreateActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(home[0].getClass().getName(), expected, opened.getStringExtra("intent_value"));
        }
    }

    /** Each app built with its name: its home's tiles open what their labels name. */
    @Test
    public void eachAppsHomeTilesOpenWhatTheirLabelsName() throws Exception {
        // Each row starts with an app name, followed by "label=target" pairs in display order. The
        // whole list is compared, so a missing, extra or reordered tile fails the test.
        String[][] apps = {
            {"AI Academic", "Create Academic=create_academic", "Research Paper=research_paper_frag",
                "Literature Review=literature_frag", "Research Assistant=research_assistant"},
            {"AI Lyrics", "Create Lyrics=lyrics_frag", "Create Song=create_song", "Create Verse=create_verse", "Create Rhyming=create_rhyming"},
            {"AI Paragraph", "Create Paragraph=paragraph_frag", "Buy Premium=SubscriptionActivity",
                "Create Article=article_frag", "Rewrite Text=rewriter_frag"},
            {"AI Proposal", "Create Proposal=proposal_frag", "Templates=ViewAllActivity"},
        };
        for (String[] app : apps) {
            DashboardActivity dashboard = AppDriver.launchAs(app[0], DashboardActivity.class, null);
            assertEquals(List.of(app).subList(1, app.length), tiles(dashboard, dashboard.findViewById(R.id.rvHomeHeader)));
        }
        // The Academic View All screen lists the home tiles and then more; subList(4, 6) checks
        // its fifth and sixth entries.
        Activity all = AppDriver.launchAs("AI Academic", HomeViewAllActivity.class, null);
        assertEquals(List.of("Thesis Statement=thesis_statement", "Research Proposal=research_proposal"),
                tiles(all, all.findViewById(R.id.rvHomeHeader)).subList(4, 6));
    }

    /** Each tile of a list as "label=what a tap opens": its intent_value, else the screen. */
    private static List<String> tiles(Activity screen, RecyclerView list) {
        // Taps each adapter position in turn, including rows fetched through AppDriver.row. Each
        // tile is recorded as its first text plus "=", then the intent_value extra, or failing
        // that the simple name of the started class. For example, a tile that starts
        // com.v2.subscription.subs_no_tab.SubscriptionActivity with no extra gives "Buy
        // Premium=SubscriptionActivity".
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View tile = row(list, i);
            AppDriver.tap(tile, R.id.txtHeading);
            Intent opened = shadowOf(screen).getNextStartedActivity();
            String value = opened.getStringExtra("intent_value");
            String name = opened.getComponent().getClassName();
            out.add(textsOf(tile).get(0) + "=" + (value != null ? value : name.substring(name.lastIndexOf('.') + 1)));
        }
        return out;
    }

    /** The Academic home's categories: each opens its questions, and a pick fills the essay form. */
    @Test
    public void academicCategoriesOpenTheirQuestionsAndAPickFillsTheForm() throws Exception {
        AppDriver.start();
        DashboardActivity dashboard = AppDriver.launchAs("AI Academic", DashboardActivity.class, null);
        RecyclerView categories = dashboard.findViewById(R.id.rvCategory);
        RecyclerView questions = null;
        // Opens each category's sheet and requires a non-empty question list. Every sheet but the
        // last is dismissed, so the last category's questions stay open for the pick below.
        for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
            AppDriver.tap(row(categories, i), R.id.txtHeading);
            AppDriver.settle(0.5);
            AskAboutBtmSheetFrag sheet = (AskAboutBtmSheetFrag) dashboard.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment");
            questions = sheet.requireView().findViewById(R.id.rvQuestion);
            assertTrue(textsOf(row(categories, i)).toString(), questions.getAdapter().getItemCount() > 0);
            if (i < categories.getAdapter().getItemCount() - 1) {
                sheet.dismiss();
                AppDriver.settle(0.3);
            }
        }
        // The question text picked must reach the create screen's etText when that screen is
        // launched with the captured intent.
        String question = textsOf(row(questions, 0)).get(0);
        AppDriver.tap(row(questions, 0), R.id.txtHistory);
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("create_academic", form.getStringExtra("intent_value"));
        Activity create = AppDriver.launch(AICreateActivity.class, form);
        assertEquals(question, ((android.widget.TextView) create.findViewById(R.id.etText)).getText().toString());
    }

    /** The Proposal home's categories: each opens its templates, and a pick fills the proposal form. */
    @Test
    public void proposalCategoriesOpenTheirTemplatesAndAPickFillsTheForm() throws Exception {
        AppDriver.start();
        DashboardActivity dashboard = AppDriver.launchAs("AI Proposal", DashboardActivity.class, null);
        RecyclerView templates = null;
        // the home's categories, and the same ones on its View All screen
        for (Activity screen : List.of(AppDriver.launchAs("AI Proposal", ViewAllActivity.class, null), dashboard)) {
            RecyclerView categories = screen.findViewById(R.id.rvCategory);
            for (int i = 0; i < categories.getAdapter().getItemCount(); i++) {
                AppDriver.tap(row(categories, i), R.id.txtHeading);
                AppDriver.settle(0.5);
                templates = ShadowDialog.getLatestDialog().findViewById(R.id.rvQuestion);
                String category = textsOf(row(categories, i)).get(0);
                assertTrue(category, templates.getAdapter().getItemCount() > 0);
                // each category lists its own questions, which begin with its first word
                assertTrue(category, textsOf(row(templates, 0)).get(0).startsWith(category.split("\\s+")[0]));
            }
        }
        String template = textsOf(row(templates, 0)).get(0);
        AppDriver.tap(row(templates, 0), R.id.txtHistory);
        Intent form = shadowOf(dashboard).getNextStartedActivity();
        assertEquals("proposal_frag", form.getStringExtra("intent_value"));
        Activity create = AppDriver.launch(AICreateActivity.class, form);
        // The picked template fills etTopic in the proposal form.
        assertEquals(template, ((android.widget.TextView) create.findViewById(R.id.etTopic)).getText().toString());
    }

    /**
     * Matches the shared home's first tile title in a fixed order: "E-book" first, then "Story",
     * and anything else gives create_course. For example, "Create Story" gives create_story.
     */
    private static String genericTile(String title) {
        if (title.contains("E-book")) return "create_ebook";
        if (title.contains("Story")) return "create_story";
        return "create_course";
    }

    @Test
    public void dashboardTabsViewAllAskAboutAndBackTwiceExits() throws Exception {
        AppDriver.host();
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        // The History and Settings tabs swap the fragment held in flFragment.
        click(dashboard, "llHistory");
        AppDriver.settle(0.5);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.flFragment)
                .getClass().getSimpleName().equals("HistoryFrag"));
        click(dashboard, "llSetting");
        AppDriver.settle(0.5);
        assertEquals("SettingsFrag", dashboard.getSupportFragmentManager().findFragmentById(R.id.flFragment).getClass().getSimpleName());

        // The novel home supplies the View All link and the category list used below.
        dashboard.replaceFragment(R.id.flFragment, new com.melneren.v2.fragment.aiNovel.HomeFrag());
        AppDriver.settle(0.5);
        click(dashboard, "txtViewAll");
        assertEquals(ViewAllActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        RecyclerView categories = dashboard.findViewById(R.id.rvCategory);
        AppDriver.tap(categories.getChildAt(0), R.id.txtHeading);
        AppDriver.settle(0.5);
        View sheet = ((AskAboutBtmSheetFrag) dashboard.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment")).requireView();
        // Records the sheet's category text so it can be compared after the activity is recreated.
        String category = textsOf(sheet.findViewById(R.id.txtCategory)).toString();
        // after a turn of the device the sheet is back on the same category
        dashboard = AppDriver.recreate(dashboard, () -> {});
        sheet = ((AskAboutBtmSheetFrag) dashboard.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment")).requireView();
        assertEquals(category, textsOf(sheet.findViewById(R.id.txtCategory)).toString());
        // the sheet opens on its suggestions; Ask Question swaps in the own-question field and Submit
        assertTrue(sheet.findViewById(R.id.rvQuestion).isShown());
        assertFalse(sheet.findViewById(R.id.etText).isShown() || sheet.findViewById(R.id.btnSubmit).isShown());
        sheet.findViewById(R.id.btnAskQuestion).performClick();
        assertTrue(sheet.findViewById(R.id.etText).isShown() && sheet.findViewById(R.id.btnSubmit).isShown());
        assertFalse(sheet.findViewById(R.id.rvQuestion).isShown() || sheet.findViewById(R.id.btnAskQuestion).isShown());

        // The first back press does not finish the dashboard; the second one does.
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
    }

    /**
     * Walks the view tree depth-first and collects the text of every TextView, which includes
     * subclasses such as EditText and Button. Empty strings are removed, so a tile with a heading
     * and an empty subtitle yields just the heading.
     */
    static List<String> textsOf(View view) {
        List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) out.add(((android.widget.TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        out.removeIf(String::isEmpty);
        return out;
    }
}
