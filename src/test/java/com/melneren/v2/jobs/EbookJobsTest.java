/*
 * Checks where each e-book form lands after generating, on the same pattern as the course forms,
 * and checks when the chapter slider shows. The landing tests start the app, read today's usage
 * count, open AICreateActivity with a form value and generate from one topic, then pass
 * Jobs.assertLanded the expected screen class, a value for that screen and the earlier count. Here
 * the outline forms expect the OutlineActivity from com.melneren.v2.activity, not the moduleUI
 * one.
 */
package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.OutlineActivity;
import com.melneren.v2.activity.ResultActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-book forms: create_ebook and the title / outline / content pages, each to its result screen. */
@RunWith(RobolectricTestRunner.class)
public class EbookJobsTest {

    @Test
    public void createEbook() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "create_ebook"), "a lighthouse keeper"), OutlineActivity.class, "short_ebook", used);
    }

    @Test
    public void ebookTitle() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_title"), "a lighthouse keeper"), ResultActivity.class, "title_frag", used);
    }

    @Test
    public void ebookOutline() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_outline"), "a lighthouse keeper"), OutlineActivity.class, "chapter_outline", used);
    }

    @Test
    public void ebookContent() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_content"), "a lighthouse keeper"), ResultActivity.class, "content_frag", used);
    }

    /** A paying (advance) user's story, e-book and course forms hide the chapter slider and its labels on Short, and Long shows them. */
    @Test
    public void chapterSliderShowsForLongerLengthsOnly() throws Exception {
        // Starts as a user who has paid for the advance lifetime product of type "inapp", so the
        // forms' paid options are open.
        Jobs.startPaying("advance_lifetime_subscription", "inapp");
        List<String> seen = new ArrayList<>();
        for (String value : List.of("create_story", "story_outline", "create_ebook", "create_course")) {
            AICreateActivity form = AppDriver.open(AICreateActivity.class, value);
            seen.add(value + " " + slider(form));
            RecyclerView lengths = form.findViewById(R.id.rvStoryLength);
            if (lengths == null) continue; // the story outline form has no length to pick: its slider always shows
            // Row 2 of the length list is the choice the expected list records as "Long".
            AppDriver.tap(AppDriver.row(lengths, 2), R.id.txtLengthWords);
            seen.add(value + " Long " + slider(form));
        }
        // story_outline appears only once because it has no length list; the other three give "[]"
        // on Short and "[true, true]" after Long is picked.
        assertEquals(List.of("create_story []", "create_story Long [true, true]", "story_outline [true, true]", "create_ebook []",
                "create_ebook Long [true, true]", "create_course []", "create_course Long [true, true]"), seen);
    }

    /** Whether the slider and its "chapters" label show: [] when neither does. */
    private static String slider(AICreateActivity form) {
        View slider = form.findViewById(R.id.sliderCNumber), label = form.findViewById(R.id.txtNoChapter);
        // List.toString gives text such as "[true, false]" when only the slider shows; "[]" means
        // neither the slider nor its label is shown.
        return slider.isShown() || label.isShown() ? List.of(slider.isShown(), label.isShown()).toString() : "[]";
    }
}
