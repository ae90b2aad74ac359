package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.ONBActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ONBActivity's pager shows the onboarding pages (OBD1Frag...) and moves on to the next. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingPagesTest {

    @Test
    public void pagerShowsTheOnboardingPages() throws Exception {
        Activity screen = AppDriver.startAndFollow();
        assertEquals(ONBActivity.class, screen.getClass());
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Write full stories with AI"));
        // The pager moves on by itself every three seconds.
        for (int i = 0; i < 12 && !AppDriver.texts(screen).contains("Shape characters and plot twists"); i++) AppDriver.settle(0.5);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Shape characters and plot twists"));
    }
}
