/*
 * Checks the story and novel forms of AICreateActivity, each opened by its form key, against the
 * local backend. The generation tests start the app, read the daily usage count and pass the form,
 * the expected result screen and the expected history gen_type to Jobs.generate and
 * Jobs.assertLanded. Other tests cover the long story's chapters, file uploads across UPLOAD_FORMS
 * through HostFiles and WritingForms, and the genre and topic checks that stop a job before it
 * starts.
 */
package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ChapterActivity;
import com.melneren.v2.activity.OutlineActivity;
import com.melneren.v2.activity.ResultActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Story and novel forms (the novel home tiles): each form to its result screen on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest {

    @Test
    public void createStory() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        // create_story and story_outline land in OutlineActivity, while character_dev and
        // plot_twist land in ResultActivity; each has its own gen_type, and the usage count is
        // taken before the job.
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "create_story"), "a lighthouse keeper"), OutlineActivity.class, "short_story_frag", used);
    }

    @Test
    public void storyOutline() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "story_outline"), "a lighthouse keeper"), OutlineActivity.class, "chapter_outline", used);
    }

    @Test
    public void characterDevelopment() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "character_dev"), "a lighthouse keeper"), ResultActivity.class, "char_dev_frag", used);
    }

    @Test
    public void plotTwist() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "plot_twist"), "a lighthouse keeper"), ResultActivity.class, "plot_twist_frag", used);
    }

    @Test
    public void longStoryProducesChaptersAndOpensTheFirst() throws Exception {
        Activity screen = Jobs.longStory();
        assertEquals(ChapterActivity.class, screen.getClass());
        // chapter_no is cast to integer so numeric order holds: as text "10" would sort before
        // "2".
        List<String> chapters = AppDriver.rows("select chapter_name from chapter_details order by cast(chapter_no as integer)");
        assertEquals(4, chapters.size());
        // The opened screen shows the first chapter by number.
        assertEquals(chapters.get(0), ((TextView) screen.findViewById(R.id.txtChapterTitle)).getText().toString());
        // The whole long story leaves a single history row, of type chapters.
        assertEquals(List.of("chapters"), AppDriver.rows("select gen_type from history"));
    }

    @Test
    public void docxUploadTextReachesThePrompt() throws Exception {
        AppDriver.startAndFollow();
        AICreateActivity form = AppDriver.open(AICreateActivity.class, "create_story");
        HostFiles.install();
        Jobs.click(form, R.id.llFileUpload);
        // Tapping the upload strip starts a picker for result; the test answers it with RESULT_OK
        // and the picked docx Uri as data.
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        Uri notes = HostFiles.pick("notes.docx", WritingForms.docx("The keeper hides a silver compass."));
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(notes));
        // Gives the form time to read the docx before the topic is typed.
        AppDriver.settle(2);
        Jobs.type(form, R.id.etTopic, "a lighthouse keeper");
        Jobs.click(form, R.id.btnGenerate);
        // The started result screen gets the prompt as an extra, and it must carry the docx's
        // text.
        String prompt = shadowOf(form).getNextStartedActivity().getStringExtra("prompt");
        assertTrue(prompt, prompt.contains("The keeper hides a silver compass."));
    }

    /** The forms that take an uploaded file. */
    private static final List<String> UPLOAD_FORMS = List.of("create_story", "story_outline", "plot_twist", "create_ebook",
            "ebook_title", "ebook_outline", "ebook_content", "create_academic", "research_proposal", "thesis_statement",
            "article_frag", "paragraph_frag", "rewriter_frag", "proposal_frag", "create_legal_doc");

    /** A picked file that is neither PDF nor DOCX (here plain text) leaves no loader over any form. */
    @Test
    public void aFileOfAnotherTypeLeavesNoLoaderUp() throws Exception {
        AppDriver.start();
        HostFiles.install();
        Uri notes = HostFiles.pick("notes.txt", "The keeper hides a silver compass.".getBytes());
        for (String value : UPLOAD_FORMS) {
            AICreateActivity form = AppDriver.open(AICreateActivity.class, value);
            Jobs.click(form, R.id.llFileUpload);
            WritingForms.pickFile(form, notes);
            // getLatestDialog can be null when no dialog was ever shown, hence the null check
            // before isShowing.
            Dialog loader = ShadowDialog.getLatestDialog();
            assertFalse(value, loader != null && loader.isShowing());
        }
    }

    /** A form's file strip (name, size, cross) shows only for a picked file; the cross gives "Upload file" back. */
    @Test
    public void fileStripShowsOnlyThePickedFile() throws Exception {
        AppDriver.start();
        HostFiles.install();
        Uri notes = HostFiles.pick("notes.docx", WritingForms.docx("The keeper hides a silver compass."));
        // seen and expected are compared in one assertion, so a failure shows the strip of every
        // form at once.
        List<String> seen = new ArrayList<>(), expected = new ArrayList<>();
        for (String value : UPLOAD_FORMS) {
            AICreateActivity form = AppDriver.open(AICreateActivity.class, value);
            seen.add(value + ": " + strip(form));
            Jobs.click(form, R.id.llFileUpload);
            WritingForms.pickFile(form, notes);
            seen.add(value + ": " + strip(form));
            Jobs.click(form, R.id.imgClose);
            seen.add(value + ": " + strip(form));
            // Per form: the bare upload strip, then name, size and cross after the pick, then the
            // bare strip again after the cross.
            expected.addAll(List.of(value + ": Upload file", value + ": notes.docx, MB, cross", value + ": Upload file"));
        }
        assertEquals(expected, seen);
    }

    /**
     * Lists the visible parts in a fixed order and reduces any text ending " MB" to "MB", so the
     * exact file size never matters.
     */
    private static String strip(Activity form) {
        List<String> shown = new ArrayList<>();
        if (form.findViewById(R.id.llFileUpload).isShown()) shown.add("Upload file");
        for (int id : new int[] {R.id.txtPdfName, R.id.txtPdfSize}) {
            TextView text = form.findViewById(id);
            if (text.isShown()) shown.add(text.getText().toString().replaceAll(".* MB$", "MB"));
        }
        if (form.findViewById(R.id.imgClose).isShown()) shown.add("cross");
        return String.join(", ", shown);
    }

    @Test
    public void otherGenreLeftEmptyIsAskedFor() throws Exception {
        AppDriver.startAndFollow();
        AICreateActivity form = AppDriver.open(AICreateActivity.class, "create_story");
        Jobs.click(form, R.id.acSelectGenre);
        // after a turn of the device the open sheet closes: its items and listener stayed with the old screen
        assertNull(AppDriver.recreate(form, () -> {}).getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment"));
        // The sheet is taken from the first form instance, whose fragment manager still holds it.
        DialogFragment sheet = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment");
        RecyclerView genres = sheet.requireView().findViewById(R.id.rvList);
        // The last item in the genre list is picked.
        int other = genres.getAdapter().getItemCount() - 1;
        // Scrolling first makes the last row bound, since findViewHolderForAdapterPosition returns
        // null for rows not laid out.
        genres.scrollToPosition(other);
        AppDriver.settle(0.5);
        AppDriver.tap(genres.findViewHolderForAdapterPosition(other).itemView, R.id.txtItems);
        AppDriver.settle(0.5);
        Jobs.type(form, R.id.etTopic, "a lighthouse keeper");
        Jobs.click(form, R.id.btnGenerate);
        // With that genre chosen and no genre typed, Generate stops at this toast.
        assertEquals("Enter Genre", ShadowToast.getTextOfLatestToast());
        assertFalse(Jobs.started(form));
    }

    @Test
    public void emptyTopicSendsNothing() throws Exception {
        AppDriver.startAndFollow();
        AICreateActivity form = AppDriver.open(AICreateActivity.class, "create_story");
        Jobs.click(form, R.id.btnGenerate);
        assertFalse(Jobs.started(form));
        // An empty topic starts nothing and puts an end drawable (index 2 of the relative
        // drawables) on the topic field.
        assertNotNull(((TextView) form.findViewById(R.id.etTopic)).getCompoundDrawablesRelative()[2]);
    }
}
