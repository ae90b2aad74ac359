package com.melneren.v2.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import java.io.ByteArrayOutputStream;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.melneren.v2.AppDriver;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowToast;

/** Test helper: starts the app, opens a form as its home tile does, and reads what a job left behind. */
public final class WritingForms {
    private WritingForms() {}

    public static void type(Activity screen, int id, String text) {
        EditText field = screen.findViewById(id);
        assertNotNull("field " + id, field);
        field.setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        AppDriver.settle(0.5);
    }

    /** The screen the app opened from {@code form}, once its reply has arrived and typed out. */
    public static Activity result(Activity form, double seconds) {
        Activity screen = AppDriver.follow(form);
        AppDriver.settle(seconds);
        return screen;
    }

    /** Rows of the history table as "gen_type|result", newest first. */
    public static List<String> history() {
        return AppDriver.rows("select gen_type || '|' || result from history order by id desc");
    }

    /** Answers the file picker that {@code form} opened with the user's choice. */
    public static void pickFile(Activity form, Uri uri) {
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertNotNull("file picker opened", picker);
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // The file is read off the main thread while the loader shows; wait until it is dismissed.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); i++) {
            AppDriver.settle(0.1);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        AppDriver.settle(0.5);
    }

    /** A PDF file whose pages hold {@code paragraphs}, written with iText. */
    public static byte[] pdf(String... paragraphs) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter.getInstance(document, out);
        document.open();
        for (String p : paragraphs) document.add(new Paragraph(p));
        document.close();
        return out.toByteArray();
    }

    /** A DOCX file of the given paragraphs, as a user's document. */
    public static byte[] docx(String... paragraphs) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XWPFDocument document = new XWPFDocument()) {
            for (String p : paragraphs) document.createParagraph().createRun().setText(p);
            document.write(out);
        }
        return out.toByteArray();
    }

    /** Picks {@code item} in the dropdown sheet that the form's view {@code id} opens. */
    public static void choose(AppCompatActivity form, int id, String item) {
        click(form, id);
        Fragment sheet = form.getSupportFragmentManager().findFragmentByTag("MyBottomSheetFragment");
        RecyclerView list = sheet.requireView().findViewById(R.id.rvList);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (textsOf(row).contains(item)) {
                AppDriver.tap(row, R.id.txtItems);
                AppDriver.settle(0.5);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the sheet");
    }

    public static List<String> textsOf(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText() != null) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
