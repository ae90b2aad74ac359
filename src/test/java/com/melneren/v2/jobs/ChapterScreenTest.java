/*
 * Checks the two chapter screens: how the history tab and the module screen open them, their first
 * Back, chapter generation with its image and full-screen view, and the two PDF downloads. Most
 * tests begin from Jobs.longStory() and act on the screen it returns. The PDF tests register
 * output streams for MediaStore row ids with capture, tap an item in the "BtmSheetChapter" sheet,
 * and read every non-empty stream back with iText. Both sides pass through flat before contains is
 * checked, so line breaks from PDF layout do not break the match.
 */
package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ChapterActivity;
import com.melneren.v2.activity.DashboardActivity;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chapter screens: reached from history and the module screen, their first Back, and the chapter PDF. */
@RunWith(RobolectricTestRunner.class)
public class ChapterScreenTest {

    @Test
    public void historyTapOnChaptersOpensTheChapterScreen() throws Exception {
        Jobs.longStory();
        // Chapters are ordered by chapter_no cast to an integer, so "10" sorts after "2" instead
        // of after "1".
        String first = AppDriver.rows("select chapter_name from chapter_details order by cast(chapter_no as integer)").get(0);
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        Jobs.click(dashboard, R.id.llHistory);
        RecyclerView rows = dashboard.findViewById(R.id.rvHistory);
        // findViewHolderForAdapterPosition(0) takes adapter position 0 rather than whichever child
        // happens to be laid out first.
        AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView, R.id.txtHistoryLine);
        Activity screen = AppDriver.follow(dashboard);
        AppDriver.settle(2);
        assertEquals(ChapterActivity.class, screen.getClass());
        assertEquals(first, ((TextView) screen.findViewById(R.id.txtChapterTitle)).getText().toString());
    }

    /**
     * Both chapter screens, opened as the app opens them (the module screen's row, a history row),
     * show the chapter without the edit section or the full-screen close, and the first Back leaves.
     */
    @Test
    public void freshChapterScreensShowTheChapterAndFirstBackLeaves() throws Exception {
        AppDriver.start();
        AICreateActivity form = AppDriver.open(AICreateActivity.class, "article_frag");
        Jobs.type(form, R.id.etTopic, "Urban gardening");
        Jobs.click(form, R.id.btnGenerate);
        // The form starts one screen, which in turn starts the module list, so the test follows
        // twice, with settle(3) between them for the reply.
        Activity module = AppDriver.follow(form);
        AppDriver.settle(3);
        module = AppDriver.follow(module);
        AppDriver.tap(((RecyclerView) module.findViewById(R.id.rvModule)).getChildAt(0), R.id.txtChapterName);
        Activity moduleChapter = AppDriver.follow(module);
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        Jobs.click(dashboard, R.id.llHistory);
        AppDriver.tap(((RecyclerView) dashboard.findViewById(R.id.rvHistory)).getChildAt(0), R.id.txtHistoryLine);
        Activity chapter = AppDriver.follow(dashboard);
        AppDriver.settle(2);
        // Two ChapterActivity classes in different packages: the module row opens the moduleUI
        // one, the history row opens the other.
        assertEquals(com.melneren.v2.moduleUI.activity.ChapterActivity.class, moduleChapter.getClass());
        assertEquals(ChapterActivity.class, chapter.getClass());
        for (Activity screen : List.of(moduleChapter, chapter)) {
            assertTrue(AppDriver.texts(screen).contains(((TextView) screen.findViewById(R.id.txtChapterTitle)).getText().toString()));
            assertEquals(View.GONE, screen.findViewById(R.id.llEditSection).getVisibility());
            assertFalse(AppDriver.texts(screen).contains("Save"));
            assertEquals(View.GONE, screen.findViewById(R.id.imgCloseFullScreen).getVisibility());
            // A single Back must finish each screen, so no extra state may catch the first press.
            screen.onBackPressed();
            assertTrue(screen.getClass().getName(), screen.isFinishing());
        }
    }

    @Test
    public void chapterGenerationWritesTheChapterWithItsImage() throws Exception {
        Activity screen = Jobs.longStory();
        long used = AppDriver.usedToday();
        String outline = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        // Streams are registered before the tap so that the image the app inserts into the images
        // collection is written into them.
        List<ByteArrayOutputStream> images = capture(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertTrue(screen.findViewById(R.id.btnChapter).isShown());
        Jobs.click(screen, R.id.btnChapter);
        AppDriver.settle(4);
        String chapter = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        assertNotEquals(outline, chapter);
        // The generated text must also be stored as the first chapter's chapter_result.
        assertEquals(chapter, AppDriver.rows("select chapter_result from chapter_details order by cast(chapter_no as integer)").get(0));
        // size sums the bytes across all 20 streams, so any image written at ids 0 to 19 passes.
        assertTrue(size(images) > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlImage).getVisibility());
        assertTrue(screen.findViewById(R.id.imgChapter).isShown());
        assertEquals(used + 1, AppDriver.usedToday());
        // Generated: Chapter gives way to the footer, so no second use can be spent on it.
        assertFalse(screen.findViewById(R.id.btnChapter).isShown());
        assertTrue(screen.findViewById(R.id.imgCopyFooter).isShown());
        // Full screen: the chapter on black, without its tools and footer.
        Jobs.click(screen, R.id.imgFullScreen);
        View text = screen.findViewById(R.id.txtChapterContent), behind = text;
        while (behind.getBackground() == null) behind = (View) behind.getParent();
        assertTrue(text.isShown() && behind.getBackground() instanceof ColorDrawable);
        assertEquals(Color.BLACK, ((ColorDrawable) behind.getBackground()).getColor());
        assertFalse(screen.findViewById(R.id.imgMusic).isShown() || screen.findViewById(R.id.imgCopyFooter).isShown());
        Jobs.click(screen, R.id.imgCloseFullScreen);
        // Delete takes the picture and its delete icon away.
        Jobs.click(screen, R.id.imgDelete);
        assertFalse(screen.findViewById(R.id.imgChapter).isShown() || screen.findViewById(R.id.imgDelete).isShown());
    }

    @Test
    public void chapterPdfHoldsTheChapterText() throws Exception {
        Activity screen = Jobs.longStory();
        String chapter = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        // Sheet item 0 is the single chapter, written into the Downloads collection.
        String pdf = download(screen, 0, MediaStore.Downloads.getContentUri("external_primary"));
        assertTrue(pdf, pdf.contains(flat(chapter)));
    }

    @Test
    public void allChaptersPdfHoldsEveryChapter() throws Exception {
        Activity screen = Jobs.longStory();
        // Sheet item 1 is every chapter, written into the Files collection.
        String pdf = download(screen, 1, MediaStore.Files.getContentUri("external"));
        List<String> chapters = AppDriver.rows("select chapter_result from chapter_details order by cast(chapter_no as integer)");
        for (int i = 0; i < chapters.size(); i++) {
            // The trailing space keeps the heading exact: "Chapter 1 " does not match inside
            // "Chapter 10 ".
            assertTrue(pdf, pdf.contains("Chapter " + (i + 1) + " ") && pdf.contains(flat(chapters.get(i))));
        }
    }

    /**
     * A download picked as the app leaves the foreground: the sheet closes in the background, and
     * the screen comes back from its saved state without it.
     */
    @Test
    public void downloadSheetClosesInTheBackgroundAndTheScreenComesBack() throws Exception {
        Activity screen = Jobs.longStory();
        Jobs.click(screen, R.id.imgDownload);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BtmSheetChapter");
        RecyclerView items = sheet.requireView().findViewById(R.id.rvList);
        // The tap runs while recreate takes the screen out of the foreground; afterwards the old
        // sheet is detached and the recreated screen holds no fragment under that tag.
        FragmentActivity back = (FragmentActivity) AppDriver.recreate(screen,
                () -> AppDriver.tap(items.findViewHolderForAdapterPosition(0).itemView, R.id.txtButton));
        assertFalse(sheet.isAdded());
        assertNull(back.getSupportFragmentManager().findFragmentByTag("BtmSheetChapter"));
    }

    /**
     * Collapses each whitespace run to one space and trims, so "a\n  b " becomes "a b".
     */
    private static String flat(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    /** What the app writes into a MediaStore collection: one stream for each row it may insert. */
    private static List<ByteArrayOutputStream> capture(Uri collection) {
        // Ids 0 to 19 are registered on the shadow ContentResolver at collection/id; a row
        // inserted with an id of 20 or more is not captured.
        List<ByteArrayOutputStream> files = new ArrayList<>();
        for (int id = 0; id < 20; id++) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            files.add(file);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStream(ContentUris.withAppendedId(collection, id), file);
        }
        return files;
    }

    /**
     * Total bytes written across all captured streams; 0 means nothing was written.
     */
    private static int size(List<ByteArrayOutputStream> files) {
        int size = 0;
        for (ByteArrayOutputStream file : files) size += file.size();
        return size;
    }

    /**
     * Taps the download icon and the sheet's item, and reads back with iText the PDF that the app
     * writes into the MediaStore collection.
     */
    private static String download(Activity screen, int item, Uri collection) throws Exception {
        List<ByteArrayOutputStream> files = capture(collection);
        Jobs.click(screen, R.id.imgDownload);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BtmSheetChapter");
        RecyclerView items = sheet.requireView().findViewById(R.id.rvList);
        AppDriver.tap(items.findViewHolderForAdapterPosition(item).itemView, R.id.txtButton);
        AppDriver.settle(2);
        StringBuilder text = new StringBuilder();
        for (ByteArrayOutputStream file : files) {
            // Streams for ids the app never wrote stay empty and are not PDFs, so they are
            // skipped.
            if (file.size() == 0) continue;
            PdfReader reader = new PdfReader(file.toByteArray());
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                // A space between pages stops words at page edges from running together; flat
                // later collapses any extra.
                text.append(PdfTextExtractor.getTextFromPage(reader, page)).append(' ');
            }
        }
        return flat(text.toString());
    }
}
