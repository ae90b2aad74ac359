package com.melneren.v2.jobs;

import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.OutlineActivity;
import com.melneren.v2.activity.ResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** E-book forms: create_ebook and the title / outline / content pages, each to its result screen. */
@RunWith(RobolectricTestRunner.class)
public class EbookJobsTest {

    @Test
    public void createEbook() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "create_ebook"), "a lighthouse keeper"), OutlineActivity.class, "short_ebook", used);
    }

    @Test
    public void ebookTitle() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_title"), "a lighthouse keeper"), ResultActivity.class, "title_frag", used);
    }

    @Test
    public void ebookOutline() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_outline"), "a lighthouse keeper"), OutlineActivity.class, "chapter_outline", used);
    }

    @Test
    public void ebookContent() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "ebook_content"), "a lighthouse keeper"), ResultActivity.class, "content_frag", used);
    }
}
