/*
 * Checks the screens' callback and billing glue after a full app start. Before each test,
 * AppDriver hosts the backend, ProPlans is emptied, and SplashActivity is launched and settled.
 * One test reads the product details that start left in ProPlans. The other two make a screen
 * request a permission and answer through deny, which refuses every requested permission and
 * settles before the test checks the screen.
 */
package com.melneren.v2.glue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import androidx.activity.result.ActivityResultLauncher;
import com.android.billingclient.api.ProductDetails;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AssistantChatActivity;
import com.melneren.v2.activity.ChapterActivity;
import com.melneren.v2.activity.SplashActivity;
import com.v2.database.AppDatabase;
import com.v2.subscription.plans.ProPlans;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens' glue classes (result callbacks, billing listeners) as the app registers them: each
 * test drives one owner through its screen after the app's start on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GlueScreensTest {

    @Before
    public void start() throws Exception {
        AppDriver.host();
        // Emptying the plan list before the splash runs means anything productDetailsFillProPlans
        // finds was added during this start.
        ProPlans.INSTANCE.setPlanDetails(new ArrayList<>());
        AppDriver.launch(SplashActivity.class, null);
        AppDriver.settle(6);
    }

    /** SyncPlans' in-app and subscription answers reach ProPlans through ProductDetailsDispatcher. */
    @Test
    public void productDetailsFillProPlans() {
        List<String> ids = new ArrayList<>();
        for (ProductDetails details : ProPlans.INSTANCE.getPlanDetails()) ids.add(details.getProductId());
        // Order is checked only for the first two ids; the two subscription ids need only be
        // present.
        assertEquals("lifetime_subscription", ids.get(0));
        assertEquals("advance_lifetime_subscription", ids.get(1));
        assertTrue(ids.toString(), ids.contains("monthly_subscription"));
        assertTrue(ids.toString(), ids.contains("annual_subscription"));
    }

    /** A refused storage permission on the assistant chat reaches AssistantChatResultCallback. */
    @Test
    public void assistantChatPermissionDenied() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssistantChatActivity.class);
        intent.putExtra("intent_value", "research_assistant");
        AssistantChatActivity chat = AppDriver.launch(AssistantChatActivity.class, intent);
        // Below API 33 FirebaseStorageHelper.selectPdfFile asks through this launcher first.
        Field field = AssistantChatActivity.class.getDeclaredField("permissionLauncher");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String> launcher = (ActivityResultLauncher<String>) field.get(chat);
        launcher.launch(Manifest.permission.READ_EXTERNAL_STORAGE);
        deny(chat);
        assertEquals("Please enable the permissions", ShadowToast.getTextOfLatestToast());
    }

    /** A chapter with a stored image waits for the image permission; its answer shows the chapter. */
    @Test
    public void chapterImagePermissionShowsChapter() {
        long session = 4242L;
        // The chapter row is written with raw SQL through the database's open helper before the
        // screen opens, so ChapterActivity can find it by the sessionID extra.
        AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(
                "insert into chapter_details (session_id, chapter_no, chapter_name, chapter_outline, chapter_result, image_path)"
                        + " values (?, ?, ?, ?, ?, ?)",
                new Object[] {session, "1", "The Lighthouse", "Keeper, storm", "The keeper climbed the stairs.", "/none/chapter.jpg"});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChapterActivity.class);
        intent.putExtra("sessionID", session);
        ChapterActivity chapter = AppDriver.launch(ChapterActivity.class, intent);
        AppDriver.settle(2);
        // Before any permission answer the chapter text must not be shown; after the refusal both
        // title and text must be.
        assertFalse(AppDriver.texts(chapter).contains("The keeper climbed the stairs."));
        deny(chapter);
        List<String> texts = AppDriver.texts(chapter);
        assertTrue(texts.toString(), texts.contains("The Lighthouse"));
        assertTrue(texts.toString(), texts.contains("The keeper climbed the stairs."));
    }

    /** Answers the screen's last permission request as the user refusing it. */
    private static void deny(Activity screen) {
        // Fails at assertNotNull when the screen made no request; one PERMISSION_DENIED per
        // requested permission keeps the result array the same length as the permission array.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Lets work posted by the screen's result handler run before the caller asserts.
        AppDriver.settle(1);
    }
}
