package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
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
import com.melneren.v2.activity.ChapterActivity;
import com.melneren.v2.activity.DashboardActivity;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chapter screen (activity.ChapterActivity): reached from history, and its chapter PDF. */
@RunWith(RobolectricTestRunner.class)
public class ChapterScreenTest {

    @Test
    public void historyTapOnChaptersOpensTheChapterScreen() throws Exception {
        Jobs.longStory();
        String first = AppDriver.rows("select chapter_name from chapter_details order by cast(chapter_no as integer)").get(0);
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        Jobs.click(dashboard, R.id.llHistory);
        RecyclerView rows = dashboard.findViewById(R.id.rvHistory);
        AppDriver.tap(rows.findViewHolderForAdapterPosition(0).itemView, R.id.txtHistoryLine);
        Activity screen = AppDriver.follow(dashboard);
        AppDriver.settle(2);
        assertEquals(ChapterActivity.class, screen.getClass());
        assertEquals(first, ((TextView) screen.findViewById(R.id.txtChapterTitle)).getText().toString());
    }

    @Test
    public void chapterGenerationWritesTheChapterWithItsImage() throws Exception {
        Activity screen = Jobs.longStory();
        long used = AppDriver.usedToday();
        String outline = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        List<ByteArrayOutputStream> images = capture(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Jobs.click(screen, R.id.btnChapter);
        AppDriver.settle(4);
        String chapter = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        assertNotEquals(outline, chapter);
        assertEquals(chapter, AppDriver.rows("select chapter_result from chapter_details order by cast(chapter_no as integer)").get(0));
        assertTrue(size(images) > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rlImage).getVisibility());
        assertEquals(used + 1, AppDriver.usedToday());
    }

    @Test
    public void chapterPdfHoldsTheChapterText() throws Exception {
        Activity screen = Jobs.longStory();
        String chapter = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        String pdf = download(screen, 0, MediaStore.Downloads.getContentUri("external_primary"));
        assertTrue(pdf, pdf.contains(flat(chapter)));
    }

    @Test
    public void allChaptersPdfHoldsEveryChapter() throws Exception {
        Activity screen = Jobs.longStory();
        String pdf = download(screen, 1, MediaStore.Files.getContentUri("external"));
        List<String> chapters = AppDriver.rows("select chapter_result from chapter_details order by cast(chapter_no as integer)");
        for (int i = 0; i < chapters.size(); i++) {
            assertTrue(pdf, pdf.contains("Chapter " + (i + 1) + " ") && pdf.contains(flat(chapters.get(i))));
        }
    }

    private static String flat(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }

    /** What the app writes into a MediaStore collection: one stream for each row it may insert. */
    private static List<ByteArrayOutputStream> capture(Uri collection) {
        List<ByteArrayOutputStream> files = new ArrayList<>();
        for (int id = 0; id < 20; id++) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            files.add(file);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStream(ContentUris.withAppendedId(collection, id), file);
        }
        return files;
    }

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
            if (file.size() == 0) continue;
            PdfReader reader = new PdfReader(file.toByteArray());
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                text.append(PdfTextExtractor.getTextFromPage(reader, page)).append(' ');
            }
        }
        return flat(text.toString());
    }
}
