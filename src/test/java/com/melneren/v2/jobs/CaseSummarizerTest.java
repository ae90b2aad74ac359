package com.melneren.v2.jobs;

import static com.melneren.v2.jobs.AssistantChatTest.shown;
import static com.melneren.v2.jobs.LegalJobsTest.open;
import static com.melneren.v2.jobs.LegalJobsTest.rows;
import static com.melneren.v2.jobs.LegalJobsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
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

    @Test
    public void keyPointsOpenTheChatWithASummary() throws Exception {
        start();
        Activity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        ((EditText) summarizer.findViewById(R.id.etKeyPoint)).setText("Tenant sued landlord over withheld deposit");
        summarizer.findViewById(R.id.btnGenerate).performClick();
        Activity chat = AppDriver.follow(summarizer);
        AppDriver.settle(3);
        assertSame(AssistantChatActivity.class, chat.getClass());
        assertEquals("Tenant sued landlord over withheld deposit", chat.getIntent().getStringExtra("first_message"));
        // The first reply is made under the remote case_prompt ("... Summarize the case document ...").
        String shown = shown(chat);
        assertTrue(shown, shown.contains("Reply of the local stand-in to \"Tenant sued landlord over withheld deposit\", following the instructions on legal, assistant, summarize"));
        assertEquals(Arrays.asList("case_summarizer|Tenant sued landlord over withheld deposit"), rows("select gen_type, user_message from history order by id desc limit 1"));
    }

    @Test
    public void noInputStaysWithItsToast() throws Exception {
        start();
        Activity summarizer = open(AICaseSummarizerActivity.class, "case_summarizer");
        summarizer.findViewById(R.id.btnGenerate).performClick();
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(summarizer).getNextStartedActivity());
        assertFalse(summarizer.isFinishing());
    }
}
