package com.melneren.v2.jobs;

import static com.melneren.v2.jobs.LegalJobsTest.open;
import static com.melneren.v2.jobs.LegalJobsTest.rows;
import static com.melneren.v2.jobs.LegalJobsTest.start;
import static com.melneren.v2.jobs.LegalJobsTest.used;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AssistantChatActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.v2.database.model.ChatHistory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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

    /** Opens the newest history row as the history tab does. */
    static Activity openFirstHistoryRow() {
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        dashboard.findViewById(R.id.llHistory).performClick();
        AppDriver.settle(2);
        RecyclerView list = dashboard.findViewById(R.id.rvHistory);
        list.getChildAt(0).findViewById(R.id.cvHistory).performClick();
        return AppDriver.follow(dashboard);
    }

    /** Reopening the chat from history shows the earlier messages in their order. */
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
}
