package com.melneren.v2.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.SplashActivity;
import com.v2.database.AppDatabase;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Test helper: starts the app, opens a form as its home tile does, and reads what a job left behind. */
public final class WritingForms {
    private WritingForms() {}

    /** The app's start on the backend stand-in: the splash stores the remote config and the "free-001" row. */
    public static void startApp() throws Exception {
        AppDriver.host();
        Activity splash = AppDriver.launch(SplashActivity.class, null);
        AppDriver.settle(4);
        // The test goes on from the home tile, not from the screens the start chain opened.
        while (shadowOf(splash).getNextStartedActivity() != null) {}
        while (shadowOf(splash).getNextStartedActivityForResult() != null) {}
    }

    /** AICreateActivity with the intent_value extra that the home tile passes. */
    public static AICreateActivity openForm(String intentValue) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AICreateActivity.class);
        intent.putExtra("intent_value", intentValue);
        return AppDriver.launch(AICreateActivity.class, intent);
    }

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
        return rows("select gen_type || '|' || result from history order by id desc");
    }

    /** The uses counted today in the "free-001" daily-limit row. */
    public static long usedToday() {
        List<String> used = rows("select daily_used_count from daily_limit_detail where order_id = 'free-001' order by id desc limit 1");
        return used.isEmpty() ? -1 : Long.parseLong(used.get(0));
    }

    public static List<String> rows(String sql) {
        Context app = RuntimeEnvironment.getApplication();
        List<String> out = new ArrayList<>();
        try (Cursor c = AppDatabase.Companion.getDatabase(app).query(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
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
                row.findViewById(R.id.rlDropDown).performClick();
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
