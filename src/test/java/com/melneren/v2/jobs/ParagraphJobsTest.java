/*
 * Drives the paragraph, article and rewriter forms of AICreateActivity, checking where each
 * generation lands, what history stores, and the daily use count. type and click come from the
 * statically imported WritingForms, together with result and history. The two tests that compare
 * stored rows with the screen require each history row to start with its gen_type and "|" and to
 * continue with the exact text shown. The count is expected to be one after a single generation
 * and zero after a refused one. Two further tests cover the field limit set by the stored config,
 * and a paying user's dropdown sheet.
 */
package com.melneren.v2.jobs;

import static com.melneren.v2.jobs.WritingForms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ModuleActivity;
import com.melneren.v2.activity.ResultActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParagraphJobsTest {

    private static String content(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtContent)).getText().toString();
    }

    @Test
    public void paragraphWithAiImageShowsTheStandInImage() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        type(form, R.id.etTopic, "Coral reefs");
        // rlAiImage is tapped before Generate, so the request asks for an image; the check on
        // imgPexel below confirms that one arrived.
        click(form, R.id.rlAiImage);
        click(form, R.id.btnGenerate);
        Activity result = result(form, 4);
        assertEquals(ResultActivity.class, result.getClass());
        String row = history().get(0);
        assertTrue(row, row.startsWith("paragraph_frag|"));
        // The stored row minus its "paragraph_frag|" prefix must equal the shown content exactly,
        // so history and screen hold the same text.
        assertEquals(row.substring("paragraph_frag|".length()), content(result));
        assertTrue(content(result).contains("Coral reefs"));
        assertEquals(1, AppDriver.usedToday());
        // A drawable on imgPexel means the image reached the result screen.
        assertNotNull(((ImageView) result.findViewById(R.id.imgPexel)).getDrawable());
    }

    @Test
    public void articleGoesThroughChaptersToTheModules() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "article_frag");
        type(form, R.id.etTopic, "Urban gardening");
        click(form, R.id.btnGenerate);
        // The form first leads to an intermediate screen. After three seconds, a second follow
        // reaches ModuleActivity.
        Activity screen = AppDriver.follow(form);
        AppDriver.settle(3);
        screen = AppDriver.follow(screen);
        assertEquals(ModuleActivity.class, screen.getClass());
        // The cast sorts chapter_no as a number, so "10" comes after "9" rather than after "1".
        List<String> chapters = AppDriver.rows("select chapter_name from chapter_details order by cast(chapter_no as integer)");
        assertFalse(chapters.isEmpty());
        assertTrue(AppDriver.texts(screen) + " / " + chapters, AppDriver.texts(screen).contains(chapters.get(0)));
        // The article's history row is stored as "chapters", not as "article_frag".
        assertTrue(history().get(0).startsWith("chapters|"));
        assertEquals(1, AppDriver.usedToday());
    }

    @Test
    public void rewriterEndsOnTheResult() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "rewriter_frag");
        type(form, R.id.etTopic, "The committee have decided to postpone the meeting about bicycles.");
        click(form, R.id.btnGenerate);
        Activity result = result(form, 4);
        assertEquals(ResultActivity.class, result.getClass());
        String row = history().get(0);
        // The rewriter opens as "rewriter_frag" but is stored as "rewrite_frag".
        assertTrue(row, row.startsWith("rewrite_frag|"));
        assertEquals(row.substring("rewrite_frag|".length()), content(result));
        assertTrue(content(result).contains("bicycles"));
        assertEquals(1, AppDriver.usedToday());
    }

    @Test
    public void emptyTopicOnlyShowsTheWarning() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        click(form, R.id.btnGenerate);
        // The end drawable at index 2 on etTopic is the warning icon shown for the empty topic.
        assertNotNull(((TextView) form.findViewById(R.id.etTopic)).getCompoundDrawablesRelative()[2]);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(history().isEmpty());
        // The count stays at zero, so the refused tap used nothing.
        assertEquals(0, AppDriver.usedToday());
    }

    /** readRemoteConfig turns the stored config into this app's AppWiseData (app_ai_novel_generator). */
    @Test
    public void storedConfigGivesTheLimits() throws Exception {
        AppDriver.start();
        // The free plan's row, with order_id 'free-001', stores the daily limit as the text "3".
        assertEquals("3", AppDriver.rows("select daily_count_limit from daily_limit_detail where order_id = 'free-001'").get(0));
        Activity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        // new char[2500] holds NUL characters, which replace turns into 2500 'a's; the field keeps
        // only 2000 of them.
        type(form, R.id.etTopic, new String(new char[2500]).replace('\0', 'a'));
        assertEquals(2000, ((TextView) form.findViewById(R.id.etTopic)).getText().length());
    }

    /** A paying user's dropdown sheet, the paragraph list's later rows included, shows no premium marker. */
    @Test
    public void payingUserSeesNoPremiumMarkerInTheSheet() throws Exception {
        // The weekly subscription is bought before the start restores purchases, so the form opens
        // for a paying user.
        Jobs.startPaying("weekly_subscription", "subs");
        AppCompatActivity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        click(form, R.id.acSelectParagraph);
        // The sheet is the fragment tagged "MyBottomSheetFragment"; its rvList holds the paragraph
        // options.
        RecyclerView list = form.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment").requireView().findViewById(R.id.rvList);
        List<Integer> marked = new ArrayList<>();
        // The loop runs over every adapter position, not just the laid-out children.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (AppDriver.row(list, i).findViewById(R.id.imgPremium).isShown()) marked.add(i);
        }
        // An empty list passes; on failure, the listed indexes name the rows that still show the
        // marker.
        assertEquals(List.of(), marked);
    }
}
