package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;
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
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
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
        String first = Jobs.rows("select chapter_name from chapter_details order by id").get(0);
        Activity dashboard = AppDriver.launch(DashboardActivity.class, null);
        Jobs.click(dashboard, R.id.llHistory);
        RecyclerView rows = dashboard.findViewById(R.id.rvHistory);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cvHistory).performClick();
        Activity screen = AppDriver.follow(dashboard);
        AppDriver.settle(2);
        assertEquals(ChapterActivity.class, screen.getClass());
        assertEquals(first, ((TextView) screen.findViewById(R.id.txtChapterTitle)).getText().toString());
    }

    @Test
    public void chapterPdfHoldsTheChapterText() throws Exception {
        Activity screen = Jobs.longStory();
        String chapter = ((TextView) screen.findViewById(R.id.txtChapterContent)).getText().toString();
        List<ByteArrayOutputStream> files = downloads();
        Jobs.click(screen, R.id.imgDownload);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("BtmSheetChapter");
        RecyclerView items = sheet.requireView().findViewById(R.id.rvList);
        // On the device the APK's assets (the PDF fonts) are on the class path that iText reads.
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{new File("../src/main/").toURI().toURL()}, loader));
        try {
            items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlButton).performClick();
            AppDriver.settle(2);
        } finally {
            Thread.currentThread().setContextClassLoader(loader);
        }
        String text = "";
        for (ByteArrayOutputStream file : files) {
            if (file.size() == 0) continue;
            PdfReader reader = new PdfReader(file.toByteArray());
            text = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
        }
        assertTrue(text, text.replaceAll("\\s+", " ").contains(chapter.replaceAll("\\s+", " ").trim().substring(0, 40)));
    }

    /** What the app writes into the Downloads collection: one stream for each row it may insert. */
    private static List<ByteArrayOutputStream> downloads() {
        List<ByteArrayOutputStream> files = new ArrayList<>();
        Uri collection = MediaStore.Downloads.getContentUri("external_primary");
        for (int id = 0; id < 20; id++) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            files.add(file);
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerOutputStream(ContentUris.withAppendedId(collection, id), file);
        }
        return files;
    }
}
