/*
 * Drives the academic writing forms on AICreateActivity against the backend, using the form
 * helpers statically imported from WritingForms. generate runs one form to its result screen and
 * checks the reply, the single history row and the use count from AppDriver.usedToday. Other tests
 * cover empty input, the advance-plan gate, uploaded PDF text and its summary, and a research
 * paper carried on to chapters. TestStore is emptied after each test so a purchase does not carry
 * over.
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
import android.app.Instrumentation;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.platform.app.InstrumentationRegistry;
import com.ai.app.lib_main_android_v2.R;
import com.android.billingclient.api.TestStore;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ModuleActivity;
import com.melneren.v2.activity.ResultActivity;
import com.melneren.v2.fragment.aiAcademic.ResearchPaperFrag;
import com.melneren.v2.moduleUI.activity.OutlineActivity;
import com.v2.subscription.sub_tab.SubscriptionActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AcademicJobsTest {

    @After
    public void noPurchases() {
        TestStore.empty();
    }

    private static String content(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtContent)).getText().toString();
    }

    /** Form filled, the reply shown on {@code type}, one history row of {@code genType}, one use counted. */
    private static Activity generate(String intentValue, int textId, int buttonId, Class<?> type, String genType) throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, intentValue);
        type(form, textId, "Photosynthesis in desert plants");
        click(form, buttonId);
        // The latest toast is the failure message, so a form that stopped with a warning shows
        // why.
        Activity screen = result(form, 4);
        assertEquals(toast(), type, screen.getClass());
        List<String> rows = history();
        assertEquals(1, rows.size());
        // History rows read genType, a bar, then the reply; genType length plus one strips the
        // prefix, so "thesis_frag|" loses 12 characters.
        assertTrue(rows.get(0), rows.get(0).startsWith(genType + "|"));
        String reply = rows.get(0).substring(genType.length() + 1);
        assertTrue(reply, reply.contains("Photosynthesis in desert plants"));
        assertEquals(reply, content(screen));
        // One generation counts exactly one use.
        assertEquals(1, AppDriver.usedToday());
        return screen;
    }

    @Test
    public void essayWithCitationsEndsOnTheOutline() throws Exception {
        // The intent value and the stored genType differ here: create_academic is stored as
        // short_academic.
        generate("create_academic", R.id.etText, R.id.rlGenerationBtn, OutlineActivity.class, "short_academic");
    }

    @Test
    public void literatureReviewEndsOnTheOutline() throws Exception {
        generate("literature_frag", R.id.etText, R.id.rlGenerationBtn, OutlineActivity.class, "literature_frag");
    }

    @Test
    public void researchProposalEndsOnTheResult() throws Exception {
        generate("research_proposal", R.id.etTopic, R.id.btnGenerate, ResultActivity.class, "proposal_frag");
    }

    @Test
    public void thesisStatementEndsOnTheResult() throws Exception {
        generate("thesis_statement", R.id.etTopic, R.id.btnGenerate, ResultActivity.class, "thesis_frag");
    }

    @Test
    public void emptyTextSendsNothingAndWarns() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "create_academic");
        click(form, R.id.rlGenerationBtn);
        assertEquals(form.getString(R.string.please_fill_all_details), toast());
        // Index 2 of the relative compound drawables is the end drawable; one there marks the
        // empty field.
        assertNotNull(((TextView) form.findViewById(R.id.etText)).getCompoundDrawablesRelative()[2]);
        // No next screen, no history row and no counted use show that nothing was sent.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(history().isEmpty());
        assertEquals(0, AppDriver.usedToday());
    }

    @Test
    public void emptyOtherLanguageAsksForAValue() throws Exception {
        AppDriver.start();
        AppCompatActivity form = AppDriver.open(AICreateActivity.class, "research_paper_frag");
        type(form, R.id.etText, "Photosynthesis");
        // Choosing "Other" as the language with no value typed must stop the form with the
        // enter_value toast.
        choose(form, R.id.acSelectLanguage, "Other");
        click(form, R.id.rlGenerationBtn);
        assertEquals(form.getString(R.string.enter_value), toast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void chapterSliderIsForAdvancePlansOnly() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "create_academic");
        // With no purchase recorded, the slider tap shows the advance-plan toast and opens
        // SubscriptionActivity.
        click(form, R.id.imgSliderPro);
        assertEquals(form.getString(R.string.buy_advance_toast), toast());
        Intent paywall = shadowOf(form).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
    }

    @Test
    public void pdfReadByPdfboxReachesThePrompt() throws Exception {
        AppDriver.start();
        // HostFiles.install runs before the form opens, and the picked file's text comes from the
        // pdf helper; the shown name must match.
        HostFiles.install();
        Activity form = AppDriver.open(AICreateActivity.class, "create_academic");
        type(form, R.id.etText, "Bees");
        click(form, R.id.llFileUpload);
        pickFile(form, HostFiles.pick("notes.pdf", pdf("Pollination corridors strengthen orchards.")));
        assertEquals("notes.pdf", ((TextView) form.findViewById(R.id.txtPdfName)).getText().toString());
        click(form, R.id.rlGenerationBtn);
        Activity screen = result(form, 4);
        String reply = content(screen);
        // The reply must contain the PDF's words lower-cased and comma-joined, showing the
        // extracted text reached the prompt.
        assertTrue(reply, reply.contains("pollination, corridors, strengthen"));
    }

    @Test
    public void researchPaperChapterPathCountsTwoUses() throws Exception {
        TestStore.pay("weekly_subscription_advance", "subs");
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "research_paper_frag");
        type(form, R.id.etText, "Photosynthesis in desert plants");
        click(form, R.id.rlGenerationBtn);
        Activity outline = result(form, 4);
        assertEquals(toast(), OutlineActivity.class, outline.getClass());
        assertEquals(1, AppDriver.usedToday());
        // The screen reads the count off the main thread as it opens, and the stand-in, unlike a
        // real backend, can answer before that read lands and leave the screen an old count.
        // Coming back to the screen reads it again (onResume), as after any visit elsewhere.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(outline);
        host.callActivityOnResume(outline);
        AppDriver.settle(0.5);
        click(outline, R.id.btnChapter);
        AppDriver.settle(2);
        Activity module = AppDriver.follow(outline);
        assertEquals(ModuleActivity.class, module.getClass());
        // The second use may be counted after the module screen is reached, so this polls up to 20
        // times and stops once the count reaches 2.
        for (int i = 0; i < 20 && AppDriver.usedToday() < 2; i++) AppDriver.settle(0.5);
        assertEquals(2, AppDriver.usedToday());
        // Chapter numbers are stored as text, so they are cast for ordering; as text "10" would
        // sort before "2".
        List<String> chapters = AppDriver.rows("select chapter_name from chapter_details order by cast(chapter_no as integer)");
        assertFalse(chapters.isEmpty());
        assertTrue(AppDriver.texts(module) + " / " + chapters, AppDriver.texts(module).contains(chapters.get(0)));
        assertTrue(history().get(0).startsWith("chapters|"));
    }

    /** An upload of a middle size band keeps 30 % of its sentences, the best ones, in their order. */
    @Test
    public void uploadedPdfIsSummarisedInOrder() throws Exception {
        AppDriver.start();
        HostFiles.install();
        AppCompatActivity form = AppDriver.open(AICreateActivity.class, "research_paper_frag");
        List<String> sentences = new ArrayList<>();
        // Every fourth sentence (i = 0, 4, ..., 196), 50 in all, repeats the topic words and ends
        // with its number; the other 150 use tokens shared by no other sentence. Thirty percent of
        // 200 is 60 kept sentences, which must include all 50 topic sentences.
        for (int i = 0; i < 200; i++) {
            sentences.add(i % 4 == 0
                    ? "Desert plants store water in thick leaves and desert plants close their pores by day " + i + "."
                    : "Zq" + i + "a yq" + i + "b xq" + i + "c.");
        }
        click(form, R.id.llFileUpload);
        pickFile(form, HostFiles.pick("paper.pdf", pdf(String.join(" ", sentences))));
        ResearchPaperFrag frag = (ResearchPaperFrag) form.getSupportFragmentManager().findFragmentById(R.id.flCreatePage);
        // Whitespace is collapsed and the text split after each full stop, so each element is one
        // sentence as built above.
        List<String> kept = Arrays.asList(frag.getPdfText().replaceAll("\\s+", " ").split("(?<=\\.) "));
        assertEquals(60, kept.size());
        int last = -1;
        for (String s : kept) {
            // indexOf finds a kept sentence only if it is unchanged, and each index must exceed
            // the last, so source order is kept.
            int at = sentences.indexOf(s);
            assertTrue("kept as written, in order: " + s, at > last);
            last = at;
        }
        for (int i = 0; i < 200; i += 4) assertTrue(kept.contains(sentences.get(i)));
    }
}
