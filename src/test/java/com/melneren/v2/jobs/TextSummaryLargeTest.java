package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;

import com.melneren.v2.Text2SummaryLarge;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/**
 * A text beyond one chunk is summarised chunk by chunk. The uploads that call it read at
 * most about 15000 characters of a PDF (FirebaseStorageHelper.extractPDFData), below its 300000
 * band, so it is driven here directly.
 */
public class TextSummaryLargeTest {

    @Test
    public void eachChunkKeepsItsBestSentencesInOrder() {
        List<String> sentences = new ArrayList<>();
        List<String> best = new ArrayList<>();
        for (int chunk = 0; chunk < 3; chunk++) {
            for (int i = 0; i < 60; i++) {
                String n = String.format("%d%02d", chunk, i);
                String s = i % 20 == 5
                        ? "Glaciers retreat while glaciers melt and glaciers thin in part " + n + "."
                        : "Qz" + n + "a wk" + n + "b vx" + n + "c.";
                sentences.add(s);
                if (i % 20 == 5) best.add(s);
            }
        }
        String text = String.join(" ", sentences);
        String summary = Text2SummaryLarge.INSTANCE.summarizeLargeText(text, text.length() / 3 + 1, 3);
        assertEquals(best, Arrays.asList(summary.split("(?<=\\.) ")));
    }
}
