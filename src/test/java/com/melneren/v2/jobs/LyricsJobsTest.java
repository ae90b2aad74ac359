/*
 * Tests the lyrics, verse and rhyming forms from AICreateActivity to their result screens, and
 * reopens them from the lyrics History tab. form() opens a form by its intent value and fills one
 * text field; ProposalJobsTest calls it as well. reopenFromHistory() hosts HistoryFrag in a
 * DashboardActivity, switches to the lyrics list and taps its first row, and it asserts that the
 * list holds exactly one row, so each test that calls it must make exactly one generation. Lyrics
 * land on OutlineActivity, while verse and rhyming land on ResultActivity. The checks cover the
 * shown text, the history rows, the daily count, and the song form that the chapter button opens.
 */
package com.melneren.v2.jobs;

import static com.melneren.v2.AppDriver.rows;
import static com.melneren.v2.AppDriver.startAndFollow;
import static com.melneren.v2.AppDriver.usedToday;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.ResultActivity;
import com.melneren.v2.fragment.aiLyrics.HistoryFrag;
import com.melneren.v2.songUI.activity.OutlineActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lyrics, verse and rhyming: each form as the lyrics home opens it, to its result screen. */
@RunWith(RobolectricTestRunner.class)
public class LyricsJobsTest {

    /** Opens a form as the home tile does and fills its text field. */
    static AICreateActivity form(String intentValue, int field, String text) {
        // The intent value chooses which form AICreateActivity lays out, and the field id differs
        // per form, for example etText here and etTopic for proposals.
        AICreateActivity create = AppDriver.open(AICreateActivity.class, intentValue);
        ((TextView) create.findViewById(field)).setText(text);
        return create;
    }

    private static boolean shows(Activity screen, String part) {
        // A substring match over every text AppDriver.texts collects from the screen, so the part
        // may sit inside a longer text.
        for (String text : AppDriver.texts(screen)) if (text.contains(part)) return true;
        return false;
    }

    @Test
    public void lyricsShowsTheTextAndItsChapterButtonOpensTheSongForm() throws Exception {
        startAndFollow();
        // Read after the app start, so the later comparison counts only this test's generation.
        long used = usedToday();
        AICreateActivity create = form("lyrics_frag", R.id.etText, "summer rain on the harbour");
        create.findViewById(R.id.btnGenerate).performClick();
        Activity outline = AppDriver.follow(create);
        assertTrue(outline instanceof OutlineActivity);
        // Eight seconds lets the reply finish and show on the outline screen before its texts are
        // read.
        AppDriver.settle(8);
        assertTrue(shows(outline, "summer rain on the harbour"));
        assertTrue(shows(outline, "local stand-in"));
        // Columns are joined by "|": gen_type "lyrics_frag" followed by the subject exactly as it
        // was typed.
        assertEquals(List.of("lyrics_frag|summer rain on the harbour"), rows("select gen_type, subject from history"));
        assertEquals(used + 1, usedToday());

        // Captured before leaving, so the same text can be compared with the song form's
        // pre-filled field and with the reopened screen.
        String lyrics = ((TextView) outline.findViewById(R.id.txtContent)).getText().toString();
        outline.findViewById(R.id.btnChapter).performClick();
        Activity song = AppDriver.follow(outline);
        assertTrue(song instanceof AICreateActivity);
        // The chapter button opens AICreateActivity as the "create_song" form and carries the
        // lyrics into its etText.
        assertEquals("create_song", song.getIntent().getStringExtra("intent_value"));
        assertEquals(lyrics, ((TextView) song.findViewById(R.id.etText)).getText().toString());

        // The lyrics history lists them; a tap reopens them on the lyrics screen.
        Activity again = reopenFromHistory();
        assertTrue(again instanceof OutlineActivity);
        assertEquals(lyrics, ((TextView) again.findViewById(R.id.txtContent)).getText().toString());
    }

    /** The lyrics History tab, holding one row: the screen a tap on it opens. */
    private static Activity reopenFromHistory() {
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        // commitNow attaches the fragment at once, so its views exist before the settle and before
        // the lookups below.
        dashboard.getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new HistoryFrag()).commitNow();
        AppDriver.settle(2);
        RecyclerView list = dashboard.findViewById(R.id.rvHistory);
        // it opens on the songs list, with the notice while that list is empty; the tabs show their names, and the lyrics tab shows the other list
        assertFalse(list.isShown());
        assertTrue(AppDriver.texts(dashboard).contains(dashboard.getString(R.string.no_history_found)));
        assertTrue(AppDriver.texts(dashboard).containsAll(List.of(dashboard.getString(R.string.song_history), dashboard.getString(R.string.lyrics_history))));
        // rlHistory switches to the lyrics list. After that, the empty notice must be hidden and
        // the list must hold the single row.
        dashboard.findViewById(R.id.rlHistory).performClick();
        AppDriver.settle(1);
        assertFalse(dashboard.findViewById(R.id.txtNoHistory).isShown());
        assertEquals(1, list.getAdapter().getItemCount());
        // Taps the first row's txtHistoryLine; follow then returns the screen that the tap
        // started.
        AppDriver.tap(list.getChildAt(0), R.id.txtHistoryLine);
        Activity again = AppDriver.follow(dashboard);
        AppDriver.settle(1);
        return again;
    }

    /** A result screen's text reopened from the lyrics History tab. */
    private static void reopensWithItsText(Activity result) {
        // Captured before leaving the screen, so it can be compared with the text on the reopened
        // screen.
        String text = ((TextView) result.findViewById(R.id.txtContent)).getText().toString();
        Activity again = reopenFromHistory();
        // Unlike lyrics, which reopen on OutlineActivity, verse and rhyming reopen on
        // ResultActivity.
        assertTrue(again instanceof ResultActivity);
        assertEquals(text, ((TextView) again.findViewById(R.id.txtContent)).getText().toString());
    }

    @Test
    public void lyricsHomeTopicOpensTheFormWithItsPreset() throws Exception {
        startAndFollow();
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        // Hosts the lyrics HomeFrag directly in the dashboard and taps the heading of the first
        // topic.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.flFragment, new com.melneren.v2.fragment.aiLyrics.HomeFrag()).commitNow();
        AppDriver.settle(1);
        RecyclerView topics = dashboard.findViewById(R.id.rvTopic);
        AppDriver.tap(topics.getChildAt(0), R.id.txtHeading);
        Activity form = AppDriver.follow(dashboard);
        assertTrue(form instanceof AICreateActivity);
        assertEquals("lyrics_frag", form.getIntent().getStringExtra("intent_value"));
        // The form opens as "lyrics_frag", with the first entry of the lyrics_topic array already
        // in its etText.
        assertEquals(form.getResources().getStringArray(R.array.lyrics_topic)[0],
                ((TextView) form.findViewById(R.id.etText)).getText().toString());
    }

    @Test
    public void verseGoesToTheResultScreenAndReopensFromHistory() throws Exception {
        startAndFollow();
        AICreateActivity create = form("create_verse", R.id.etText, "lighthouse keeper");
        create.findViewById(R.id.btnGenerate).performClick();
        Activity result = AppDriver.follow(create);
        assertTrue(result instanceof ResultActivity);
        // The "create_verse" form sends the content type "verse_frag", which is also the gen_type
        // stored in history.
        assertEquals("verse_frag", result.getIntent().getStringExtra("contentType"));
        AppDriver.settle(8);
        assertTrue(shows(result, "local stand-in"));
        assertEquals(List.of("verse_frag"), rows("select gen_type from history"));
        reopensWithItsText(result);
    }

    @Test
    public void rhymingGoesToTheResultScreenAndReopensFromHistory() throws Exception {
        startAndFollow();
        AICreateActivity create = form("create_rhyming", R.id.etText, "moonlight");
        create.findViewById(R.id.btnGenerate).performClick();
        Activity result = AppDriver.follow(create);
        assertTrue(result instanceof ResultActivity);
        AppDriver.settle(8);
        assertTrue(shows(result, "moonlight"));
        // Rhyming is stored under the gen_type "rhym_frag", not under its intent value
        // "create_rhyming".
        assertEquals(List.of("rhym_frag"), rows("select gen_type from history"));
        reopensWithItsText(result);
    }

    @Test
    public void emptyTextShowsTheWarningAndSendsNothing() throws Exception {
        startAndFollow();
        AICreateActivity create = form("lyrics_frag", R.id.etText, "");
        create.findViewById(R.id.btnGenerate).performClick();
        AppDriver.settle(1);
        // Nothing is started: the tap stops at validation.
        assertNull(shadowOf(create).getNextStartedActivity());
        // The end drawable at index 2 is the warning icon on etText.
        assertTrue(((TextView) create.findViewById(R.id.etText)).getCompoundDrawablesRelative()[2] != null);
        // No history row was written, so no request was stored.
        assertTrue(rows("select id from history").isEmpty());
    }
}
