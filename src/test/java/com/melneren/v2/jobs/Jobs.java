package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.android.billingclient.api.TestStore;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ChapterActivity;
import java.util.List;

/** Test helper for the writing jobs: the app's start, a form opened as a home tile opens it, Room rows. */
final class Jobs {
    private Jobs() {}

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        AppDriver.settle(1);
    }

    /**
     * Fills the form's topic (and key points, where the form has them), taps Generate and follows
     * the app to the screen it stays on, letting the reply arrive and show.
     */
    static Activity generate(AICreateActivity form, String topic) {
        type(form, R.id.etTopic, topic);
        if (form.findViewById(R.id.etKeyPoint) != null) type(form, R.id.etKeyPoint, "an old map");
        click(form, R.id.btnGenerate);
        Activity screen = AppDriver.follow(form);
        AppDriver.settle(4);
        return screen;
    }

    /** The screen shows the stand-in's text on the topic, one history row of the type is stored, one use counted. */
    static void assertLanded(Activity screen, Class<?> type, String genType, long usedBefore) {
        assertEquals(type, screen.getClass());
        String shown = ((TextView) screen.findViewById(R.id.txtContent)).getText().toString();
        assertTrue(shown, shown.contains("lighthouse"));
        assertEquals(List.of(genType), AppDriver.rows("select gen_type from history"));
        assertEquals(usedBefore + 1, AppDriver.usedToday());
    }

    /** Starts the app with {@code product} bought; the store is emptied once the start has restored it. */
    static void startPaying(String product, String type) throws Exception {
        TestStore.pay(product, type);
        try {
            AppDriver.start();
        } finally {
            TestStore.empty();
        }
    }

    /**
     * With the advance plan bought, the story form's Long length: the outline screen extracts the
     * chapters and opens the chapter screen, which is returned.
     */
    static Activity longStory() throws Exception {
        TestStore.empty();
        TestStore.pay("advance_lifetime_subscription", "inapp");
        try {
            AppDriver.startAndFollow();
        } finally {
            TestStore.empty();
        }
        AICreateActivity form = AppDriver.open(AICreateActivity.class, "create_story");
        RecyclerView lengths = form.findViewById(R.id.rvStoryLength);
        lengths.scrollToPosition(2);
        AppDriver.settle(0.5);
        AppDriver.tap(lengths.findViewHolderForAdapterPosition(2).itemView, R.id.txtLengthWords);
        type(form, R.id.etTopic, "a lighthouse keeper");
        click(form, R.id.btnGenerate);
        Activity screen = AppDriver.follow(form);
        // The chapters come back, are stored, and half a second later the chapter screen opens.
        for (int i = 0; i < 20 && !(screen instanceof ChapterActivity); i++) {
            AppDriver.settle(0.5);
            screen = AppDriver.follow(screen);
        }
        return screen;
    }

    static boolean started(Activity screen) {
        return shadowOf(screen).peekNextStartedActivity() != null;
    }
}
