/*
 * Follows a proposal from the form through ThemeActivity, the streamed slides in
 * EditModuleActivity, and CardActivity, and then exports the cards. themes() registers MediaFiles
 * for the "media" authority and starts the app. slides() picks a theme and generates, and cards()
 * opens the card screen, so every test reaches its screen by that chain. MediaFiles turns each
 * MediaStore insert into a real file under the app's files directory, which lets the export test
 * reopen the PDF with iText and the DOCX with Apache POI. The noImage field must be set before
 * themes() runs, and unpaid() empties the TestStore after each test.
 */
package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.android.billingclient.api.TestStore;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.EditModuleActivity;
import com.melneren.v2.activity.ThemeActivity;
import com.melneren.v2.adapter.EditModuleAdapter;
import com.melneren.v2.graphUI.activity.CardActivity;
import com.v2.database.model.ChapterDetails;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

/** Proposals as slides: form, theme, streamed slides, reorder and edit, cards, exports. */
@RunWith(RobolectricTestRunner.class)
public class ProposalJobsTest {
    /**
     * Slide names are built from this topic as "<TOPIC> - part N", which the assertions rebuild.
     */
    private static final String TOPIC = "solar water pumps for farms";

    /** The device's shared media store (MediaStore, authority "media"): a file per inserted row. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Keyed by the inserted row's uri string. Insertion order is kept, so last() can find the
         * most recent export.
         */
        final Map<String, File> files = new LinkedHashMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // All files go under files/media in the app's context. mkdirs has no effect once the
            // folder exists.
            File dir = new File(getContext().getFilesDir(), "media");
            dir.mkdirs();
            // The id is size + 1: the first insert gets /1 and the second /2. Nothing is ever
            // removed, so ids never repeat.
            Uri item = ContentUris.withAppendedId(uri, files.size() + 1);
            // The same number prefixes the file name, so two exports with one display name stay
            // apart, as in "1-x.pdf" and "2-x.pdf".
            File file = new File(dir, (files.size() + 1) + "-" + values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            files.put(item.toString(), file);
            // Registers a stream supplier on the shadow resolver, so an output stream the app
            // opens on this uri writes into the file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (FileNotFoundException e) {
                    // The supplier cannot throw the checked exception, so it is wrapped in an
                    // unchecked one.
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the DATA column is offered, holding the file path. An unknown uri gets an empty
            // cursor.
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns.DATA});
            if (files.containsKey(uri.toString())) cursor.addRow(new Object[] {files.get(uri.toString()).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row updated for a known uri and none otherwise; the values themselves
            // are ignored.
            return files.containsKey(uri.toString()) ? 1 : 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Returns the last file in insertion order whose name ends with the suffix, or null if no
         * name does.
         */
        File last(String suffix) {
            File found = null;
            for (File f : files.values()) if (f.getName().endsWith(suffix)) found = f;
            return found;
        }
    }

    /**
     * Set in themes(), so it is null until a test passes through there.
     */
    private MediaFiles media;
    /**
     * Read by themes() only while it fills the form, so a test must set it first.
     */
    private boolean noImage;

    @After
    public void unpaid() {
        // Runs after every test, whether or not that test paid.
        TestStore.empty();
    }

    /** From the app's start: the proposal form filled and sent, to the theme screen. */
    private ThemeActivity themes(String language) throws Exception {
        // Registered before the app starts, so every media insert the app makes in this test
        // reaches this instance.
        media = Robolectric.setupContentProvider(MediaFiles.class, "media");
        AppDriver.startAndFollow();
        // Reuses the lyrics helper with the "proposal_frag" form, filling etTopic.
        AICreateActivity create = LyricsJobsTest.form("proposal_frag", R.id.etTopic, TOPIC);
        ((TextView) create.findViewById(R.id.acSelectLanguage)).setText(language);
        // rlNoImage is tapped before Generate, so the cards are made without pictures.
        if (noImage) create.findViewById(R.id.rlNoImage).performClick();
        create.findViewById(R.id.btnGenerate).performClick();
        Activity theme = AppDriver.follow(create);
        assertTrue(theme instanceof ThemeActivity);
        return (ThemeActivity) theme;
    }

    /** Picks a theme and generates: the slides stream into EditModuleActivity. */
    private EditModuleActivity slides(ThemeActivity theme, int pick) {
        RecyclerView grid = theme.findViewById(R.id.rvTheme);
        // Selects a theme by its position in the grid; the position becomes the theme_id stored in
        // history.
        AppDriver.tap(grid.getChildAt(pick), R.id.txtDescription);
        theme.findViewById(R.id.btnGenerate).performClick();
        Activity edit = AppDriver.follow(theme);
        assertTrue(edit instanceof EditModuleActivity);
        // Four seconds lets all the streamed slides arrive and be saved.
        AppDriver.settle(4);
        return (EditModuleActivity) edit;
    }

    private static List<String> titles(RecyclerView list, int titleId) {
        List<String> out = new ArrayList<>();
        // Reads only the laid-out children, not every adapter item, so callers compare against a
        // prefix of the full order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(titleId)).getText().toString());
        return out;
    }

    /**
     * Opens the row's popup through its dots, then calls that popup's listener with the item, as a
     * menu choice would.
     */
    private static void menu(View dots, int item) {
        dots.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void formThemeAndStreamedSlides() throws Exception {
        ThemeActivity theme = themes("English");
        assertTrue(theme.getIntent().getStringExtra("prompt").contains(TOPIC));
        // The theme grid offers four themes.
        assertEquals(4, ((RecyclerView) theme.findViewById(R.id.rvTheme)).getAdapter().getItemCount());
        long used = AppDriver.usedToday();

        EditModuleActivity edit = slides(theme, 2);
        RecyclerView list = edit.findViewById(R.id.rvModule);
        // The form asks for 5 slides; the stand-in streams each one split into pieces mid-object.
        assertEquals(5, list.getAdapter().getItemCount());
        // The first row shows part 1, so the slides are listed in stream order.
        assertEquals(TOPIC + " - part 1", titles(list, R.id.txtChapterName).get(0));
        List<String> chapters = AppDriver.rows("select chapter_no, chapter_name, chapter_result from chapter_details order by id");
        assertEquals(5, chapters.size());
        for (int i = 0; i < 5; i++) {
            // Columns are split on "|" into number, name and result.
            String[] c = chapters.get(i).split("\\|");
            assertEquals(String.valueOf(i + 1), c[0]);
            assertEquals(TOPIC + " - part " + (i + 1), c[1]);
            assertTrue(c[2].startsWith(c[1] + " is written up here by the local stand-in") && c[2].endsWith("."));
        }
        // Picking theme 2 is stored as theme_id 2, and ai_image 1 shows that images were
        // requested.
        assertEquals(List.of("chapters|" + TOPIC + "|2|1"), AppDriver.rows("select gen_type, subject, theme_id, ai_image from history"));
        assertEquals(used + 1, AppDriver.usedToday());
    }

    @Test
    public void reorderedAndEditedSlidesKeepTheirOrderIntoTheCards() throws Exception {
        // Paid before themes() starts the app, so the start sees the subscription.
        TestStore.pay("weekly_subscription", "subs");
        EditModuleActivity edit = slides(themes("English"), 1);
        RecyclerView list = edit.findViewById(R.id.rvModule);
        EditModuleAdapter adapter = (EditModuleAdapter) list.getAdapter();
        adapter.swapItems(0, 2); // what a drag from the first row to the third does
        AppDriver.settle(1);
        // The swap above leaves part 2 at row 0, as the order checked below shows, so this edit
        // lands on part 2.
        menu(list.getChildAt(0).findViewById(R.id.imgMenu), R.id.iEdit);
        AppDriver.settle(1);
        ((TextView) list.getChildAt(0).findViewById(R.id.etContent)).setText("Pumps run on sunlight alone.");
        list.getChildAt(0).findViewById(R.id.btnSave).performClick();
        AppDriver.settle(1);
        List<String> order = new ArrayList<>();
        // getUpdatedList gives the slides in their arranged order, which is then expected on the
        // cards.
        for (ChapterDetails c : adapter.getUpdatedList()) order.add(c.getChapterName());
        assertEquals(TOPIC + " - part 2", order.get(0));
        assertEquals(TOPIC + " - part 1", order.get(2));
        assertEquals(List.of("Pumps run on sunlight alone."),
                AppDriver.rows("select chapter_result from chapter_details where chapter_name = '" + TOPIC + " - part 2'"));

        edit.findViewById(R.id.btnTheme).performClick();
        Activity card = AppDriver.follow(edit);
        assertTrue(card instanceof CardActivity);
        AppDriver.settle(6);
        RecyclerView cards = card.findViewById(R.id.rvCard);
        List<String> shown = titles(cards, R.id.txtTitle);
        assertTrue(shown.size() >= 2);
        // The cards on screen must match the same number of leading entries in the arranged order.
        assertEquals(order.subList(0, shown.size()), shown);
        // History now holds a single row, card_frag with theme 1, and no separate chapters row.
        assertEquals(List.of("card_frag|1"), AppDriver.rows("select gen_type, theme_id from history"));
        // Each card's slide is expanded from the outline in the arranged order, saved with its image.
        List<String> saved = AppDriver.rows("select chapter_no, chapter_name, chapter_result, image_path from chapter_details order by chapter_no");
        // Ordered by chapter_no, the saved rows follow the arranged order. Each result starts with
        // "Outline N: ", and each has an image file on disk.
        for (int i = 0; i < 5; i++) {
            String[] c = saved.get(i).split("\\|");
            assertEquals(String.valueOf(i + 1), c[0]);
            assertEquals(order.get(i), c[1]);
            assertTrue(c[2], c[2].startsWith("Outline " + (i + 1) + ": "));
            assertTrue(new File(c[3]).isFile());
        }
        // The first saved slide keeps the edited text after its outline prefix.
        assertEquals("Outline 1: Pumps run on sunlight alone.", saved.get(0).split("\\|")[2]);

        // The history lists the card set; a tap reopens it on the cards, in the arranged order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        // llHistory opens the history list; a tap on its first row reopens the card set.
        dashboard.findViewById(R.id.llHistory).performClick();
        AppDriver.settle(2);
        AppDriver.tap(((RecyclerView) dashboard.findViewById(R.id.rvHistory)).getChildAt(0), R.id.txtHistoryLine);
        Activity reopened = AppDriver.follow(dashboard);
        assertTrue(reopened instanceof CardActivity);
        AppDriver.settle(2);
        shown = titles(reopened.findViewById(R.id.rvCard), R.id.txtTitle);
        assertTrue(shown.size() >= 2);
        // The reopened cards keep the arranged order.
        assertEquals(order.subList(0, shown.size()), shown);
    }

    @Test
    public void aDraggedSlideIsTheOneItsRowEditsAndSaves() throws Exception {
        TestStore.pay("weekly_subscription", "subs");
        EditModuleActivity edit = slides(themes("English"), 1);
        RecyclerView list = edit.findViewById(R.id.rvModule);
        EditModuleAdapter adapter = (EditModuleAdapter) list.getAdapter();
        // Four adjacent swaps move slide 1 to the end: the order becomes parts 2, 3, 4, 5, 1, so
        // position 1 holds part 3.
        for (int i = 0; i < 4; i++) adapter.swapItems(i, i + 1); // a drag of slide 1 to the end moves it row by row
        AppDriver.settle(1);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        // Rows are numbered by position, so part 3, now second, reads "2. ".
        assertEquals("2. ", ((TextView) row.findViewById(R.id.txtNoChapter)).getText().toString());
        menu(row.findViewById(R.id.imgMenu), R.id.iEdit);
        AppDriver.settle(1);
        // The holder is fetched again after the menu, so the checks use the view now at position
        // 1.
        row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.etContent).getVisibility());
        ((TextView) row.findViewById(R.id.etContent)).setText("Pumps run on sunlight alone.");
        row.findViewById(R.id.btnSave).performClick();
        AppDriver.settle(1);
        assertEquals(List.of("Pumps run on sunlight alone."),
                AppDriver.rows("select chapter_result from chapter_details where chapter_name = '" + TOPIC + " - part 3'"));
    }

    @Test
    public void cardTextsStayWhenTheirImagesArrive() throws Exception {
        CardActivity screen = cards("English", 2); // the dark theme: white words on #303030 cards
        View body = screen.findViewById(R.id.llParent);
        // The header and its back image must sit inside llParent, the same container as the cards
        // list.
        assertTrue(inside(screen.findViewById(R.id.txtHeader), body) && inside(screen.findViewById(R.id.imgBackHeader), body));
        RecyclerView cards = screen.findViewById(R.id.rvCard);
        assertTrue(inside(cards, body));
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // cvImage stays visible on every laid-out card.
            assertEquals(View.VISIBLE, card.findViewById(R.id.cvImage).getVisibility());
            assertTrue(((TextView) card.findViewById(R.id.txtContent)).getText().toString().startsWith("Outline "));
            View painted = card.findViewById(R.id.cvOuter);
            // Title, content and header dots must sit inside cvOuter, the painted card.
            for (int id : new int[] {R.id.txtTitle, R.id.txtContent, R.id.imgDotHeader}) assertTrue(inside(card.findViewById(id), painted));
        }
    }

    private static boolean inside(View view, View container) {
        // Climbs the parent chain until a parent is not a View, and reports whether the container
        // was met on the way.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == container) return true;
        return false;
    }

    @Test
    public void cardsWithoutImagesShowNoPicture() throws Exception {
        // Set before cards() runs, because themes() reads it while filling the form.
        noImage = true;
        RecyclerView cards = cards("English", 0).findViewById(R.id.rvCard);
        assertTrue(cards.getChildCount() > 0);
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertTrue(cards.getChildAt(i).findViewById(R.id.txtContent).isShown());
            // Content shows on each card while imgPexel is hidden.
            assertFalse(cards.getChildAt(i).findViewById(R.id.imgPexel).isShown());
        }
    }

    @Test
    public void cardsExportToPdfAndDocx() throws Exception {
        exportCards();
    }

    /** From the app's start to the card screen, with each card's text and image landed. */
    private CardActivity cards(String language, int theme) throws Exception {
        EditModuleActivity edit = slides(themes(language), theme);
        edit.findViewById(R.id.btnTheme).performClick();
        CardActivity card = (CardActivity) AppDriver.follow(edit);
        AppDriver.settle(6);
        return card;
    }

    private void exportCards() throws Exception {
        // Spanish is chosen with theme 0.
        CardActivity card = cards("Spanish", 0);
        // Not English: each title is translated before its image search, and each image lands on its own card.
        for (String path : AppDriver.rows("select image_path from chapter_details")) assertTrue(new File(path).isFile());
        RecyclerView cards = card.findViewById(R.id.rvCard);

        // The PDF export is chosen from the header dots of the first card.
        menu(cards.getChildAt(0).findViewById(R.id.imgDotHeader), R.id.iPdf);
        AppDriver.settle(2);
        File pdf = media.last(".pdf");
        assertNotNull(pdf);
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs to getNumberOfPages inclusive.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(PdfTextExtractor.getTextFromPage(reader, p));
        assertTrue(text.toString().contains(TOPIC + " - part 1"));

        menu(cards.getChildAt(0).findViewById(R.id.imgDotHeader), R.id.iDoc);
        AppDriver.settle(2);
        StringBuilder doc = new StringBuilder();
        // try-with-resources closes the document; the picture check runs while it is still open.
        try (XWPFDocument docx = new XWPFDocument(new FileInputStream(media.last(".docx")))) {
            for (XWPFParagraph paragraph : docx.getParagraphs()) doc.append(paragraph.getText()).append('\n');
            assertFalse(docx.getAllPictures().isEmpty());
        }
        assertTrue(doc.toString().contains(TOPIC + " - part 1"));
        assertTrue(doc.toString().contains("local stand-in"));

        // Download All must insert a new PDF: the equals check rejects the earlier export, and the
        // new one must contain all five parts.
        menu(cards.getChildAt(0).findViewById(R.id.imgDotHeader), R.id.iDownloadAll);
        AppDriver.settle(2);
        File all = media.last(".pdf");
        assertFalse(all.equals(pdf));
        reader = new PdfReader(all.getPath());
        text = new StringBuilder();
        for (int p = 1; p <= reader.getNumberOfPages(); p++) text.append(PdfTextExtractor.getTextFromPage(reader, p));
        for (int i = 1; i <= 5; i++) assertTrue(text.toString().contains(TOPIC + " - part " + i));
    }
}
