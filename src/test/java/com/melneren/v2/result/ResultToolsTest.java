/*
 * Generates a paragraph through the app under Robolectric and checks each tool on the result
 * screen: typing out, copy, share, read aloud, edit, full screen, PDF and DOCX export, the menu's
 * show-input and feedback items, and the delayed review request. Most tests go through result(),
 * which fills in the paragraph form, taps Generate, follows to ResultActivity and waits for the
 * reply to type out. It keeps the form and the reply in fields. The reply is read from the newest
 * history row, and the screen text, clipboard, share intent, speech and exported files are each
 * compared with it.
 */
package com.melneren.v2.result;

import static com.melneren.v2.jobs.WritingForms.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.ai.app.lib_main_android_v2.R;
import com.android.billingclient.api.TestStore;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ResultActivity;
import com.melneren.v2.jobs.HostFiles;
import com.melneren.v2.jobs.WritingForms;
import com.v2.subscription.sub_tab.SubscriptionActivity;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import com.google.firebase.analytics.LoggedEvents;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The result screen's tools, on a paragraph written by the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResultToolsTest {
    /**
     * The form that led to the result, kept so that showInputGoesBackToTheForm can check it stays
     * open.
     */
    private Activity form;
    /**
     * Generated text without the paragraph_frag| prefix; set by each call to result().
     */
    private String reply;

    /**
     * A null language keeps the form's default; a name such as Arabic (RTL) is picked from the
     * language sheet before Generate. The three seconds let the reply finish typing out, since it
     * is still partial right after following.
     */
    private ResultActivity result(String language) throws Exception {
        AppDriver.start();
        form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        type(form, R.id.etTopic, "Coral reefs");
        click(form, R.id.rlNoImage);
        if (language != null) choose((androidx.appcompat.app.AppCompatActivity) form, R.id.acSelectLanguage, language);
        click(form, R.id.btnGenerate);
        ResultActivity screen = (ResultActivity) AppDriver.follow(form);
        AppDriver.settle(3);
        // history() lists the newest row first, so index 0 is this run's row; cutting the job-name
        // prefix leaves only the result text.
        reply = history().get(0).substring("paragraph_frag|".length());
        return screen;
    }

    private static String content(Activity screen) {
        return ((TextView) screen.findViewById(R.id.txtContent)).getText().toString();
    }

    private static void menu(Activity screen, int item) {
        click(screen, R.id.imgDotHeader);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the listener the screen set on the latest popup with the chosen item, as tapping
        // that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppDriver.settle(1);
    }

    @Test
    public void replyTypesOutAndStays() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        type(form, R.id.etTopic, "Coral reefs");
        click(form, R.id.rlNoImage);
        click(form, R.id.btnGenerate);
        Activity screen = AppDriver.follow(form);
        String reply = history().get(0).substring("paragraph_frag|".length());
        String shown = content(screen);
        // Right after following, the screen shows a proper prefix of the reply with the footer
        // hidden. After three seconds the text is complete and the footer shows, and two seconds
        // later the text is unchanged.
        assertTrue(shown, reply.startsWith(shown) && shown.length() < reply.length());
        assertFalse(screen.findViewById(R.id.layoutFooter).isShown());
        AppDriver.settle(3);
        assertEquals(reply, content(screen));
        assertTrue(screen.findViewById(R.id.layoutFooter).isShown());
        AppDriver.settle(2);
        assertEquals(reply, content(screen));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        ResultActivity screen = result(null);
        click(screen, R.id.imgCopyHeader);
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(reply, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(screen.getString(R.string.text_copied_to_clipboard), toast());
    }

    @Test
    public void shareSendsTheText() throws Exception {
        ResultActivity screen = result(null);
        click(screen, R.id.imgShareHeader);
        // Share starts a chooser that wraps the ACTION_SEND intent; the wrapped intent is read
        // back from EXTRA_INTENT to check its text.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(reply, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void readAloudSpeaksAndTheButtonFollows() throws Exception {
        ResultActivity screen = result(null);
        ImageView button = screen.findViewById(R.id.imgMusic);
        // The first click must speak the whole reply and switch the icon to pause; the second
        // click stops the engine and switches back to play. Icons are compared by the resource id
        // the drawable's shadow recorded.
        button.performClick();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(reply, shadowOf(engine).getLastSpokenText());
        assertEquals(R.drawable.ic_pause, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertTrue(shadowOf(engine).isStopped());
        assertEquals(R.drawable.ic_play, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editOpensThePaywallForAFreeUser() throws Exception {
        ResultActivity screen = result(null);
        click(screen, R.id.imgEdit);
        // Without a purchase, edit shows the buy-premium toast and starts the tabbed paywall, and
        // the edit section stays hidden.
        assertEquals(screen.getString(R.string.buy_premium_to_edit), toast());
        Intent paywall = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        assertEquals(View.GONE, screen.findViewById(R.id.llEditSection).getVisibility());
    }

    @Test
    public void editLetsAPremiumUserRewriteTheResult() throws Exception {
        // Paid before result() starts the app, so the user is premium. The finally block empties
        // the store even when an assertion fails, so the purchase does not reach later tests.
        TestStore.pay("weekly_subscription", "subs");
        try {
            ResultActivity screen = result(null);
            click(screen, R.id.imgEdit);
            assertTrue(screen.findViewById(R.id.llEditSection).isShown());
            type(screen, R.id.etEdit, "Edited by hand.");
            click(screen, R.id.btnSave);
            AppDriver.settle(1);
            assertEquals("Edited by hand.", content(screen));
            // Saving replaces both the shown text and the newest history row's result, which keeps
            // its paragraph_frag job name.
            assertEquals("paragraph_frag|Edited by hand.", history().get(0));
        } finally {
            TestStore.empty();
        }
    }

    /**
     * For a paying user, the result screen and the story, course and lyrics outline screens open on
     * the text without the edit field or Save (or the outline's unbound Edit button); edit mode shows
     * the field in the text's place; full screen shows the text white on black without the footer.
     */
    @Test
    public void editAndFullScreenSwapTheTextAndFooter() throws Exception {
        TestStore.pay("weekly_subscription", "subs");
        try {
            AppDriver.start();
            // Four jobs are generated in turn after a single AppDriver.start; each form gets the
            // phrase in whichever of the three input fields it has.
            for (String job : new String[] {"paragraph_frag", "create_story", "create_course", "lyrics_frag"}) {
                Activity form = AppDriver.open(AICreateActivity.class, job);
                for (int id : new int[] {R.id.etTopic, R.id.etText, R.id.etKeyPoint}) {
                    if (form.findViewById(id) != null) type(form, id, "a lighthouse keeper");
                }
                click(form, R.id.btnGenerate);
                // Four seconds covers the reply typing out before the footer is checked.
                Activity screen = WritingForms.result(form, 4);
                View text = screen.findViewById(R.id.txtContent), edit = screen.findViewById(R.id.btnEdit);
                assertTrue(job, text.isShown() && screen.findViewById(R.id.imgFeedBackFooter).isShown());
                assertFalse(job, screen.findViewById(R.id.etEdit).isShown() || screen.findViewById(R.id.btnSave).isShown());
                // btnEdit is absent on some of these screens, so a null view passes.
                assertTrue(job, edit == null || !edit.isShown());
                click(screen, R.id.imgEdit);
                assertTrue(job, screen.findViewById(R.id.etEdit).isShown() && !text.isShown());
                screen.onBackPressed();
                click(screen, R.id.imgFullScreen);
                assertTrue(job, text.isShown() && !screen.findViewById(R.id.imgFeedBackFooter).isShown());
                View behind = text;
                while (behind.getBackground() == null) behind = (View) behind.getParent();
                assertEquals(job, Color.BLACK, ((ColorDrawable) behind.getBackground()).getColor());
                assertEquals(job, Color.WHITE, ((TextView) text).getCurrentTextColor());
            }
        } finally {
            TestStore.empty();
        }
    }

    @Test
    public void arabicPdfUsesTheArabicFontAndReadsBack() throws Exception {
        HostFiles.install();
        ResultActivity screen = result("Arabic (RTL)");
        menu(screen, R.id.iPdf);
        // The export is named after the reply's first 20 characters; substring throws if the reply
        // is shorter than that.
        File pdf = HostFiles.download(reply.substring(0, 20) + ".pdf");
        assertTrue(toast(), pdf.length() > 0);
        PdfReader reader = new PdfReader(Files.readAllBytes(pdf.toPath()));
        // Runs of whitespace are collapsed on both sides, because the extractor's line breaks need
        // not match the reply's spacing.
        assertEquals(reply.replaceAll("\\s+", " "), PdfTextExtractor.getTextFromPage(reader, 1).replaceAll("\\s+", " "));
        PdfDictionary fonts = reader.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.FONT);
        // Reads the BaseFont name of the first font on page 1 and compares it with the PostScript
        // name of the bundled arabic.ttf. endsWith allows for the subset prefix that is put before
        // names of embedded subset fonts.
        String used = fonts.getAsDict(fonts.getKeys().iterator().next()).getAsName(PdfName.BASEFONT).toString();
        String arabic = BaseFont.createFont(new File("../src/main/assets/arabic.ttf").getPath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED).getPostscriptFontName();
        assertTrue(used + " vs " + arabic, used.endsWith(arabic));
    }

    @Test
    public void docxIsWrittenToDownloads() throws Exception {
        HostFiles.install();
        ResultActivity screen = result(null);
        menu(screen, R.id.iDoc);
        File docx = HostFiles.download(reply.substring(0, 20) + ".docx");
        try (XWPFDocument document = new XWPFDocument(new FileInputStream(docx))) {
            // Both sides are also trimmed, so leading or trailing whitespace from extraction does
            // not affect the comparison.
            assertEquals(reply.replaceAll("\\s+", " ").trim(), new XWPFWordExtractor(document).getText().replaceAll("\\s+", " ").trim());
        }
    }

    @Test
    public void showInputGoesBackToTheForm() throws Exception {
        ResultActivity screen = result(null);
        menu(screen, R.id.iInput);
        // Show input finishes only the result screen; the form it came from stays open.
        assertTrue(screen.isFinishing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void feedbackAsksASignedOutUserToSignIn() throws Exception {
        ResultActivity screen = result(null);
        menu(screen, R.id.iFeedback);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A signed-out user gets the sign-in dialog rather than a feedback form; its Google button
        // identifies it.
        assertNotNull(dialog.findViewById(R.id.imgGoogle));
    }

    @Test
    public void reviewIsAskedTwoSecondsAfterTheResult() throws Exception {
        AppDriver.start();
        Activity form = AppDriver.open(AICreateActivity.class, "paragraph_frag");
        type(form, R.id.etTopic, "Coral reefs");
        // the events of this run: an earlier test's screens log into the same analytics instance
        int from = LoggedEvents.names(form).size();
        click(form, R.id.btnGenerate);
        Activity screen = AppDriver.follow(form);
        List<String> events = LoggedEvents.names(screen);
        events = events.subList(from, events.size());
        // The last success event of this run marks when the result arrived. Right after it, no
        // rating-failed event may exist yet.
        int arrived = events.lastIndexOf("event_app_content_generation_success");
        assertTrue(events.toString(), arrived >= 0);
        assertFalse(events.toString(), events.subList(arrived, events.size()).contains("event_app_rating_shown_failed"));
        // 2.5 seconds passes the two-second delay, so the review request has run by the next read
        // of events.
        AppDriver.settle(2.5);
        events = LoggedEvents.names(screen);
        events = events.subList(from, events.size());
        // No store app on this host: the review request fails, and the screen carries on.
        assertTrue(events.subList(arrived, events.size()).contains("event_app_rating_shown_failed"));
        assertFalse(screen.isFinishing());
    }
}
