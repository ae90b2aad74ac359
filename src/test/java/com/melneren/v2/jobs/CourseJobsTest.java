package com.melneren.v2.jobs;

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
        Jobs.start();
        long used = Jobs.usedToday();
        Jobs.assertLanded(Jobs.generate(Jobs.form("create_course"), "a lighthouse keeper"), OutlineActivity.class, "short_course", used);
    }

    @Test
    public void courseTitle() throws Exception {
        Jobs.start();
        long used = Jobs.usedToday();
        Jobs.assertLanded(Jobs.generate(Jobs.form("course_title"), "a lighthouse keeper"), ResultActivity.class, "title_frag", used);
    }

    @Test
    public void courseOutline() throws Exception {
        Jobs.start();
        long used = Jobs.usedToday();
        Jobs.assertLanded(Jobs.generate(Jobs.form("course_outline"), "a lighthouse keeper"), OutlineActivity.class, "chapter_outline", used);
    }

    @Test
    public void courseContent() throws Exception {
        Jobs.start();
        long used = Jobs.usedToday();
        Jobs.assertLanded(Jobs.generate(Jobs.form("course_content"), "a lighthouse keeper"), ResultActivity.class, "content_frag", used);
    }
}
