/*
 * Drives the case summarizer screen with typed key points, a picked PDF, a picked DOCX or no
 * input, and checks what reaches the assistant chat it opens. Each test calls start() first and
 * opens the summarizer with the "case_summarizer" value. Where a chat should open, the test
 * presses Generate, follows the activity the summarizer started, settles so the first reply can
 * arrive, and reads the chat's text through AssistantChatTest.shown. The file tests reuse
 * AssistantChatTest.pick to answer the document picker, then poll getPdfText, because the text is
 * extracted off the main thread.
 */
package com.melneren.v2.jobs;

import static com.melneren.v2.AppDriver.open;
import static com.melneren.v2.AppDriver.rows;
import static com.melneren.v2.AppDriver.start;
import static com.melneren.v2.jobs.AssistantChatTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICaseSummarizerActivity;
import com.melneren.v2.activity.AssistantChatActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The case summarizer: key points to the assistant chat, whose first reply summarises the case. */
@RunWith(RobolectricTestRunner.class)
public class CaseSummarizerTest {

    /**
     * Typed key points travel to the chat unchanged as its "first_message" extra, and the job is
     * recorded in history with gen_type case_summarizer.
     */
    @Test
    public void keyPointsOpenTheChatWithASummary() throws Exception {
        start();
        Activity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        ((EditText) summarizer.findViewById(R.id.etKeyPoint)).setText("Tenant sued landlord over withheld deposit");
        summarizer.findViewById(R.id.btnGenerate).performClick();
        // follow returns the activity the summarizer started, and settle(3) gives the first reply
        // time to be shown before the text is read.
        Activity chat = AppDriver.follow(summarizer);
        AppDriver.settle(3);
        assertSame(AssistantChatActivity.class, chat.getClass());
        assertEquals("Tenant sued landlord over withheld deposit", chat.getIntent().getStringExtra("first_message"));
        // The first reply is made under the remote case_prompt ("... Summarize the case document ...").
        String shown = shown(chat);
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"Tenant sued landlord over withheld deposit\", following the instructions on legal, assistant, summarize"));
        // Descending id makes the newest history row the one this job wrote.
        assertEquals(Arrays.asList("case_summarizer|Tenant sued landlord over withheld deposit"), rows("select gen_type, user_message from history order by id desc limit 1"));
    }

    /** A PDF alone: its text goes to the chat, whose first reply summarises the file. */
    @Test
    public void pdfAloneIsSummarised() throws Exception {
        start();
        HostFiles.install();
        AICaseSummarizerActivity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        // no file strip before a pick; after it, the file's name and size with the cross
        assertFalse(summarizer.findViewById(R.id.txtPdfName).isShown() || summarizer.findViewById(R.id.imgClose).isShown());
        summarizer.findViewById(R.id.llFileUpload).performClick();
        AssistantChatTest.pick(summarizer, HostFiles.pick("case.pdf", WritingForms.pdf("Deposit withheld")));
        // The PDF's text is read on a background thread.
        for (int i = 0; i < 100 && summarizer.getPdfText().isEmpty(); i++) Thread.sleep(100);
        // trim drops any whitespace that extraction leaves around the file's text before it is
        // compared.
        assertEquals("Deposit withheld", summarizer.getPdfText().trim());
        assertEquals("case.pdf", ((TextView) summarizer.findViewById(R.id.txtPdfName)).getText().toString());
        assertTrue(summarizer.findViewById(R.id.txtPdfName).isShown() && summarizer.findViewById(R.id.txtPdfSize).isShown() && summarizer.findViewById(R.id.imgClose).isShown());
        summarizer.findViewById(R.id.btnGenerate).performClick();
        Activity chat = AppDriver.follow(summarizer);
        AppDriver.settle(3);
        String shown = shown(chat);
        // The chat's first message is the file's text followed by " Summarize this file", so
        // "Deposit withheld" is sent as "Deposit withheld Summarize this file".
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"Deposit withheld Summarize this file\""));
    }

    /** A DOCX alone: its text goes to the chat, whose first reply summarises it. */
    @Test
    public void docxAloneIsSummarised() throws Exception {
        start();
        HostFiles.install();
        AICaseSummarizerActivity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        summarizer.findViewById(R.id.llFileUpload).performClick();
        AssistantChatTest.pick(summarizer, HostFiles.pick("case.docx", WritingForms.docx("Lease ended in March")));
        // Up to 100 tries of 100 ms, so about ten seconds, before the assertion sees empty text
        // and fails.
        for (int i = 0; i < 100 && summarizer.getPdfText().isEmpty(); i++) Thread.sleep(100);
        assertEquals("Lease ended in March", summarizer.getPdfText().trim());
        summarizer.findViewById(R.id.btnGenerate).performClick();
        Activity chat = AppDriver.follow(summarizer);
        AppDriver.settle(3);
        String shown = shown(chat);
        // Only the start of the quoted message is checked, so whatever the screen appends after
        // the DOCX text does not matter here.
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"Lease ended in March"));
    }

    /**
     * With neither text nor a file, Generate only shows its toast: no activity is started and the
     * summarizer is not finishing.
     */
    @Test
    public void noInputStaysWithItsToast() throws Exception {
        start();
        Activity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        summarizer.findViewById(R.id.btnGenerate).performClick();
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when the screen started nothing.
        assertNull(shadowOf(summarizer).getNextStartedActivity());
        assertFalse(summarizer.isFinishing());
    }
}
