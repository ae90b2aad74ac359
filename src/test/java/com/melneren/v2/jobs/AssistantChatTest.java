package com.melneren.v2.jobs;

import static com.melneren.v2.AppDriver.open;
import static com.melneren.v2.AppDriver.rows;
import static com.melneren.v2.AppDriver.start;
import static com.melneren.v2.jobs.LegalJobsTest.used;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.android.billingclient.api.TestStore;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AssistantChatActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.fragment.AskAboutBtmSheetFrag;
import com.v2.database.model.ChatHistory;
import com.v2.sharedPref.SharedPref;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The research/legal assistant chat on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AssistantChatTest {

    static void send(Activity chat, String message) {
        ((EditText) chat.findViewById(R.id.eTextKeyPoints)).setText(message);
        chat.findViewById(R.id.btnSend).performClick();
        AppDriver.settle(3);
    }

    static String shown(Activity screen) {
        return String.join("\n", AppDriver.texts(screen));
    }

    /** A typed message gets the stand-in's reply under the remote assistant prompt; chat, history row and one use are kept. */
    @Test
    public void legalAssistantReplies() throws Exception {
        start();
        long before = used();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "legal_assistant");
        send(chat, "Can my landlord keep the deposit");
        String shown = shown(chat);
        assertTrue(shown, shown.contains("Can my landlord keep the deposit"));
        // The stand-in names the words of the system text it was sent: the remote assistant_prompt.
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"Can my landlord keep the deposit\", following the instructions on helpful"));
        List<String> chatRows = rows("select sender, message from chat_history where session_id = (select max(session_id) from chat_history) order by id");
        assertEquals(2, chatRows.size());
        assertEquals("user|Can my landlord keep the deposit", chatRows.get(0));
        assertTrue(chatRows.get(1).startsWith("assistant|Reply of the local stand-in"));
        assertEquals(Arrays.asList("legal_assistant|Can my landlord keep the deposit"), rows("select gen_type, user_message from history order by id desc limit 1"));
        assertEquals(before + 1, used());
    }

    /** The AskAbout sheet's ask_about path: a suggested question opens the legal assistant, within the daily quota, and is sent at once. */
    @Test
    public void askAboutQuestionOpensLegalAssistant() throws Exception {
        start();
        // the stored count: the screen's own read of it may land after the reply and refresh the cached one
        long before = AppDriver.usedToday();
        DashboardActivity home = AppDriver.launch(DashboardActivity.class, null);
        AskAboutBtmSheetFrag sheet = new AskAboutBtmSheetFrag("Horror", "ask_about");
        sheet.show(home.getSupportFragmentManager(), "MyBottomSheetFragment");
        AppDriver.settle(2);
        View row = ((RecyclerView) sheet.requireView().findViewById(R.id.rvQuestion)).getChildAt(0);
        String question = ((TextView) row.findViewById(R.id.txtHistory)).getText().toString();
        AppDriver.tap(row, R.id.txtHistory);
        Activity chat = AppDriver.follow(home);
        AppDriver.settle(3);
        assertSame(AssistantChatActivity.class, chat.getClass());
        assertEquals("legal_assistant", chat.getIntent().getStringExtra("intent_value"));
        String shown = shown(chat);
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"" + question + "\""));
        assertEquals(before + 1, AppDriver.usedToday());
    }

    /** A reply's PDF button saves the reply as a PDF through MediaStore. */
    @Test
    public void replyIsExportedToPdf() throws Exception {
        ProposalJobsTest.MediaFiles media = Robolectric.setupContentProvider(ProposalJobsTest.MediaFiles.class, "media");
        start();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "legal_assistant");
        send(chat, "Explain a lease");
        RecyclerView list = chat.findViewById(R.id.rvChats);
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.imgPDF).performClick();
        AppDriver.settle(2);
        File pdf = media.last(".pdf");
        assertNotNull(pdf);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(PdfTextExtractor.getTextFromPage(reader, p));
        assertTrue(text.toString(), text.toString().replaceAll("\\s+", " ").contains("Reply of the local stand-in to \"Explain a lease\""));
    }

    /** Opens the newest history row as the history tab does. */
    static Activity openFirstHistoryRow() {
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        dashboard.findViewById(R.id.llHistory).performClick();
        AppDriver.settle(2);
        RecyclerView list = dashboard.findViewById(R.id.rvHistory);
        AppDriver.tap(list.getChildAt(0), R.id.txtHistoryLine);
        return AppDriver.follow(dashboard);
    }

    /** Reopening the chat from history shows the earlier messages in their order and takes up the latest reply. */
    @Test
    public void historyReloadShowsEarlierMessagesInOrder() throws Exception {
        start();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "research_assistant");
        send(chat, "First question here");
        send(chat, "Second question here");
        chat.finish();
        Activity history = openFirstHistoryRow();
        assertSame(AssistantChatActivity.class, history.getClass());
        List<String> messages = new ArrayList<>();
        for (ChatHistory row : ((AssistantChatActivity) history).chatHistoryList) messages.add(row.getMessage());
        assertEquals(4, messages.size());
        assertEquals("First question here", messages.get(0));
        assertTrue(messages.get(1).startsWith("Reply of the local stand-in to \"First question here\""));
        assertEquals("Second question here", messages.get(2));
        assertTrue(messages.get(3).startsWith("Reply of the local stand-in to \"Second question here\""));
        assertEquals(4, ((RecyclerView) history.findViewById(R.id.rvChats)).getAdapter().getItemCount());
        assertTrue(shown(history).contains(messages.get(3)));
        // the next message is sent with the latest reply as the assistant's context
        assertEquals(messages.get(3), ((AssistantChatActivity) history).getAssistantLastMessage());
    }

    /** An empty message only shows its toast: nothing is sent, kept or counted. */
    @Test
    public void emptyMessageSendsNothing() throws Exception {
        start();
        long before = used();
        int kept = rows("select id from chat_history").size();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "legal_assistant");
        send(chat, "  ");
        assertEquals("Please enter the message", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) chat.findViewById(R.id.rvChats)).getAdapter());
        assertEquals(kept, rows("select id from chat_history").size());
        assertEquals(before, used());
    }

    /** Without internet the message is not sent: only the toast shows. */
    @Test
    public void offlineSendsNothing() throws Exception {
        start();
        int kept = rows("select id from chat_history").size();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "research_assistant");
        LegalJobsTest.online(false);
        send(chat, "Is anyone there");
        assertEquals("You are not connected to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(kept, rows("select id from chat_history").size());
    }

    /** The research assistant is for advance plans: a basic-plan subscriber is sent to the advance paywall and nothing is sent. */
    @Test
    public void researchAssistantIsAdvanceOnly() throws Exception {
        TestStore.pay("monthly_subscription", "subs");
        try {
            start();
            assertTrue(new SharedPref(RuntimeEnvironment.getApplication()).isPremium());
            int kept = rows("select id from chat_history").size();
            AssistantChatActivity chat = open(AssistantChatActivity.class, "research_assistant");
            send(chat, "Outline my thesis");
            assertEquals("Buy Advance Premium Plans to use these features", ShadowToast.getTextOfLatestToast());
            assertEquals(com.v2.subscription.sub_tab.SubscriptionActivity.class.getName(),
                    shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
            assertEquals(kept, rows("select id from chat_history").size());
        } finally {
            TestStore.empty();
        }
    }

    /** A picked file over 50 MB is refused with its toast and nothing is attached. */
    @Test
    public void fileOver50MbIsRefused() throws Exception {
        start();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "legal_assistant");
        try (RandomAccessFile big = new RandomAccessFile(new File(HostFiles.install(), "big.pdf"), "rw")) {
            big.setLength(60L * 1024 * 1024);
        }
        chat.findViewById(R.id.imgAttachment).performClick();
        pick(chat, Uri.parse("content://host.files/big.pdf"));
        assertEquals("File size should be less than 50MB", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.imgAttachment).getVisibility());
        assertEquals("", chat.getPdfText());
    }

    /** A picked file shows in the strip over the input (name, size, cross) until it is sent; each row then shows one bubble. */
    @Test
    public void pickedFileShowsUntilSentAndEachRowShowsOneBubble() throws Exception {
        start();
        HostFiles.install();
        AssistantChatActivity chat = open(AssistantChatActivity.class, "legal_assistant");
        assertFalse(chat.findViewById(R.id.txtPdfName).isShown());
        chat.findViewById(R.id.imgAttachment).performClick();
        pick(chat, HostFiles.pick("lease.pdf", WritingForms.pdf("Rent is due monthly")));
        for (int i = 0; i < 100 && chat.getPdfText().isEmpty(); i++) Thread.sleep(100);
        AppDriver.settle(1);
        assertEquals("lease.pdf", ((TextView) chat.findViewById(R.id.txtPdfName)).getText().toString());
        assertTrue(chat.findViewById(R.id.txtPdfName).isShown() && chat.findViewById(R.id.txtPdfSize).isShown() && chat.findViewById(R.id.imgClose).isShown());
        send(chat, "Explain this lease");
        assertFalse(chat.findViewById(R.id.txtPdfName).isShown());
        // the reply lands in the pending row, and the rows are bound again, once it is typed out
        for (int i = 0; i < 100 && chat.chatHistoryList.get(1).getMessage().isEmpty(); i++) AppDriver.settle(0.1);
        AppDriver.settle(2);
        RecyclerView list = chat.findViewById(R.id.rvChats);
        View user = AppDriver.row(list, 0);
        assertEquals("lease.pdf", ((TextView) user.findViewById(R.id.txtPdfName)).getText().toString());
        assertTrue(user.findViewById(R.id.txtUserMsg).isShown() && user.findViewById(R.id.txtPdfName).isShown());
        assertFalse(user.findViewById(R.id.txtAssistantMsg).isShown() || user.findViewById(R.id.imvCopy).isShown());
        View reply = AppDriver.row(list, 1);
        assertTrue(reply.findViewById(R.id.txtAssistantMsg).isShown() && reply.findViewById(R.id.imvCopy).isShown());
        assertFalse(reply.findViewById(R.id.txtUserMsg).isShown());
    }

    /** Picks the file at {@code uri} in the document picker that the screen opened. */
    static void pick(Activity screen, Uri uri) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        AppDriver.settle(2);
    }
}
