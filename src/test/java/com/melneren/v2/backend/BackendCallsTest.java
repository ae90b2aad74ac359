/*
 * Exercises the app's backend calls end to end. Each test gets a RestServices client for one base
 * URL from RestAdapter, sends a single request and checks the parsed reply. Any link the reply
 * returns must start with the backend.url system property. The card test goes through
 * CardActivity's own streaming path, and the last test clears backend.url and restores it in
 * finally so later tests still have it.
 */
package com.melneren.v2.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.OutlineActivity;
import com.melneren.v2.graphUI.activity.CardActivity;
import com.melneren.v2.retrofit.RestAdapter;
import com.melneren.v2.retrofit.RestServices;
import com.v2.database.model.ChapterDetails;
import com.v2.database.model.HistoryDetails;
import com.v2.model.chapterModel.ChapterResp;
import com.v2.model.template.Template;
import com.v2.utilities.CmnUtils;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's backend calls, through RestAdapter and RestServices with the base URLs their callers
 * pass, answered by the backend stand-in that the backend.url setting points at.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendCallsTest {

    /**
     * Runs AppDriver.host() on every call, then asks the RestAdapter singleton for a client bound
     * to baseUrl with the Robolectric application context.
     */
    private static RestServices api(String baseUrl) throws Exception {
        AppDriver.host();
        Context app = RuntimeEnvironment.getApplication();
        return RestAdapter.INSTANCE.getAdapter(app, baseUrl);
    }

    private static byte[] download(String url) throws Exception {
        // The check requires backend.url followed by a slash, so a link to any other host fails
        // before a connection is opened; the URL itself is the failure message.
        assertTrue(url, url.startsWith(System.getProperty("backend.url") + "/"));
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** genResWithFormat with OutlineActivity's JSON-schema request: the reply parses into ChapterResp. */
    @Test
    public void formattedChapters() throws Exception {
        String outline = "Generate 3 chapters about lighthouse keepers";
        // The request body comes from buildRequest on an OutlineActivity that is built but never
        // set up, and the first choice's message content is taken as the JSON text.
        String content = api("https://functions-format.example/open_ai/")
                .genResWithFormat(Robolectric.buildActivity(OutlineActivity.class).get().buildRequest(outline))
                .execute().body().getChoices().get(0).getMessage().getContent();
        // The content string is parsed into ChapterResp; three chapters are expected, the third
        // numbered 3, with the topic echoed in the first title.
        ChapterResp chapters = (ChapterResp) CmnUtils.INSTANCE.stringToObject(content, ChapterResp.class);
        assertEquals(3, chapters.getChapters().size());
        assertEquals(3, chapters.getChapters().get(2).getChapter_number());
        assertTrue(chapters.getChapters().get(0).getChapter_title().contains("lighthouse keepers"));
    }

    /** getStreamingResponse as CardActivity sends it: its stream reader turns the slides into the cards' texts. */
    @Test
    public void streamedSlidesFillTheCards() throws Exception {
        // Both chapters share session 42 with the history record, and both are passed as intent
        // extras.
        AppDriver.start();
        HistoryDetails history = new HistoryDetails();
        history.setSessionId(42L);
        ArrayList<ChapterDetails> chapters = new ArrayList<>();
        for (String name : new String[] {"Problem", "Solution"}) {
            ChapterDetails chapter = new ChapterDetails();
            chapter.setSessionId(42L);
            chapter.setChapterName(name);
            chapter.setChapterResult(name + " of the pitch\n\n");
            chapters.add(chapter);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivity.class)
                .putExtra("current_history", history)
                .putParcelableArrayListExtra("chapter_list", chapters);
        CardActivity card = AppDriver.launch(CardActivity.class, intent);
        // Lets the streamed reply be processed before the card texts are read.
        AppDriver.settle(3);
        // Each streamed slide's description replaces its card's text, in order.
        assertEquals("Outline 1: Problem of the pitch", card.chapterList.get(0).getChapterResult());
        assertEquals("Outline 2: Solution of the pitch", card.chapterList.get(1).getChapterResult());
    }

    /** searchPhotos returns a picture per query that downloads as an image. */
    @Test
    public void photoSearch() throws Exception {
        // Only the first photo's landscape link is used, and download requires it to lie under
        // backend.url.
        String url = api("https://api.pexels.com/").searchPhotos("key", "mountain lake", 1).execute().body()
                .getPhotos().get(0).getSrc().getLandscape();
        byte[] image = download(url);
        // Bytes 1 to 3 of a PNG file spell "PNG" in ASCII, right after the first signature byte.
        assertEquals("PNG", new String(image, 1, 3, "US-ASCII"));
    }

    /** fetchTemplates lists the stand-in's template files, each downloadable. */
    @Test
    public void templates() throws Exception {
        List<Template> templates = api("https://legal-templates.example/").fetchTemplates("Bearer key", "application/json").execute().body().getTemplates();
        List<String> names = new ArrayList<>();
        for (Template t : templates) names.add(t.getTemplate_name());
        assertTrue(names.toString(), names.contains("Lease Agreement"));
        assertTrue(download(templates.get(0).getTemplate_url()).length > 0);
    }

    /** With backend.url unset, RestAdapter.rebuildRequest sends the request to its own URL unchanged. */
    @Test
    public void unsetSettingLeavesTheRequestAlone() throws Exception {
        // While backend.url is set, a request aimed at loopback port 1 still returns templates, so
        // it was sent elsewhere.
        RestServices closedPort = api("http://127.0.0.1:1/");
        String standIn = System.getProperty("backend.url");
        assertFalse(closedPort.fetchTemplates("Bearer key", "application/json").execute().body().getTemplates().isEmpty());
        // The property is saved in standIn first, so finally restores it even when fail throws.
        System.clearProperty("backend.url");
        try {
            // This client is built after the property is cleared, so the request keeps its own URL
            // and must fail to connect.
            api("http://127.0.0.1:1/").fetchTemplates("Bearer key", "application/json").execute();
            fail("request went elsewhere than its own URL");
        } catch (ConnectException expected) {
            // nothing listens on port 1 of this machine
        } finally {
            System.setProperty("backend.url", standIn);
        }
    }
}
