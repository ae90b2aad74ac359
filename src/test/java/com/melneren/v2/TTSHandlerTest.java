/*
 * Checks that TTSHandler speaks a 2500-character text as consecutive 999-character parts, each
 * part after the first only after continueHandling, by reading the spoken text from Robolectric's
 * shadow of the engine.
 */
package com.melneren.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.speech.tts.TextToSpeech;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TTSHandlerTest {

    @Test
    public void readsLongTextAloudIn999CharacterPartsInOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TTSHandler handler = new TTSHandler(activity, "Hindi");
        StringBuilder text = new StringBuilder();
        // A repeating a-to-z run, so neighbouring parts start at different letters; 2500
        // characters split as 999 + 999 + 502.
        for (int i = 0; i < 2500; i++) text.append((char) ('a' + i % 26));

        handler.speakText(text.toString(), "Hindi");
        // The engine is reached as the most recent TextToSpeech instance the shadow recorded, not
        // through the handler.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech tts = shadowOf(engine);
        assertEquals(text.substring(0, 999), tts.getLastSpokenText());
        handler.continueHandling();
        assertEquals(text.substring(999, 1998), tts.getLastSpokenText());
        handler.continueHandling();
        assertEquals(text.substring(1998), tts.getLastSpokenText());
        // All 2500 characters have been spoken by now, so this fourth call must leave the last
        // spoken text unchanged.
        handler.continueHandling();
        assertEquals("after the last part nothing more is spoken", text.substring(1998), tts.getLastSpokenText());
    }
}
