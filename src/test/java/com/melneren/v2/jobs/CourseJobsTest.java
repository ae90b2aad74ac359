/*
 * Checks each course form, from create_course to its title, outline and content pages, for where
 * its generation lands. Every test starts the app with startAndFollow, reads today's usage count,
 * opens AICreateActivity with its form value, and generates from the same topic. Jobs.assertLanded
 * then gets the expected screen class, a value for that screen and the count read before.
 * create_course and course_outline expect the moduleUI OutlineActivity, and the title and content
 * pages expect ResultActivity.
 */
package com.melneren.v2.jobs;

import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.moduleUI.activity.OutlineActivity;
import com.melneren.v2.activity.ResultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Course forms: create_course and the course title / outline / content pages, each to its result screen. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @Test
    public void createCourse() throws Exception {
        AppDriver.startAndFollow();
        // Read after start so that the count is taken before this generation.
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "create_course"), "a lighthouse keeper"), OutlineActivity.class, "short_course", used);
    }

    @Test
    public void courseTitle() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "course_title"), "a lighthouse keeper"), ResultActivity.class, "title_frag", used);
    }

    @Test
    public void courseOutline() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "course_outline"), "a lighthouse keeper"), OutlineActivity.class, "chapter_outline", used);
    }

    @Test
    public void courseContent() throws Exception {
        AppDriver.startAndFollow();
        long used = AppDriver.usedToday();
        Jobs.assertLanded(Jobs.generate(AppDriver.open(AICreateActivity.class, "course_content"), "a lighthouse keeper"), ResultActivity.class, "content_frag", used);
    }
}
