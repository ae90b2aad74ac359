/*
 * Drives the legal document forms under Robolectric. Each test starts the app, opens
 * AICreateActivity with a form's intent value as its home tile would, fills the inputs, taps
 * Generate and follows to ResultActivity. The checks then read the launched intent's "prompt" and
 * "contentType" extras, the texts on screen, the history table, and the daily use count from
 * SharedPref, which must rise by exactly one. The five form tests share form(), which finds the
 * inputs by walking the view tree, so a new form only needs its intent value and content type. The
 * two document tests cover a name preset from the category grid and the warning for an empty name.
 */
package com.melneren.v2.jobs;

import static com.melneren.v2.AppDriver.open;
import static com.melneren.v2.AppDriver.rows;
import static com.melneren.v2.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import com.ai.app.lib_main_android_v2.R;
import com.google.android.material.textfield.TextInputEditText;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.ResultActivity;
import com.v2.sharedPref.SharedPref;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Legal documents and the five legal forms, each from its home tile to the result on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LegalJobsTest {

    /** The device's network: with internet access, or connected without it. */
    static void online(boolean internet) {
        // The shadow capabilities object starts with no capabilities, so leaving out
        // NET_CAPABILITY_INTERNET gives a network that is connected but has no internet access.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        if (internet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to whatever getActiveNetwork() returns, so code that reads
        // getNetworkCapabilities of the active network sees them.
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
    }

    static long used() {
        // Read before and after a generation; the tests expect the difference to be exactly one.
        return new SharedPref(RuntimeEnvironment.getApplication()).dailyUsedCount();
    }

    /**
     * A depth-first walk in child order, so fields come back in layout order. Only
     * TextInputEditText views are collected, so plain EditTexts in the form are skipped.
     */
    private static List<EditText> fields(View view, List<EditText> out) {
        if (view instanceof TextInputEditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fields(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /**
     * Fills each field of the form with its own value, taps Generate and follows to the result:
     * the prompt carries every value, the stand-in's text shows, the history row has the content
     * type and one use is counted.
     */
    private static void form(String intentValue, String contentType) throws Exception {
        start();
        long before = used();
        Activity create = open(AICreateActivity.class, intentValue);
        // Values are numbered by the list size: the first field gets "value0x", the second
        // "value1x", and so on. The trailing x stops "value1x" from matching inside "value10x"
        // when the prompt is searched.
        List<String> values = new ArrayList<>();
        for (EditText field : fields(create.findViewById(R.id.flCreatePage), new ArrayList<>())) {
            String value = "value" + values.size() + "x";
            field.setText(value);
            values.add(value);
        }
        // With fewer fields, or none, the prompt loop below would pass on almost nothing, so this
        // guards that the walk found the form's inputs.
        assertTrue(values.size() >= 4);
        create.findViewById(R.id.btnGenerate).performClick();
        Activity result = AppDriver.follow(create);
        // Gives the reply time to arrive and be shown before anything is read from the result
        // screen.
        AppDriver.settle(3);
        assertSame(ResultActivity.class, result.getClass());
        String prompt = result.getIntent().getStringExtra("prompt");
        for (String value : values) assertTrue(prompt, prompt.contains(value));
        assertEquals(contentType, result.getIntent().getStringExtra("contentType"));
        assertTrue(AppDriver.texts(result).toString(), String.join("\n", AppDriver.texts(result)).contains("local stand-in"));
        // Rows come back with their columns joined by "|", so a row of this type starts with the
        // type followed by "|". The bar keeps a type from matching a longer type that shares its
        // prefix.
        assertTrue(rows("select gen_type, result from history").stream().anyMatch(r -> r.startsWith(contentType + "|") && r.contains("local stand-in")));
        assertEquals(before + 1, used());
    }

    /** A document name picked in the legal category grid fills the form and becomes the content type. */
    @Test
    public void legalDocumentFromCategoryPreset() throws Exception {
        start();
        long before = used();
        // Index 2 of the legal category array stands for a grid pick. It is set on the companion
        // before the form opens, so the form can pre-fill etDocument from it, as checked below.
        String name = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.legal_category_array)[2];
        AICreateActivity.Companion.updateSelectedTopic(name);
        Activity create = open(AICreateActivity.class, "create_legal_doc");
        assertEquals(name, ((EditText) create.findViewById(R.id.etDocument)).getText().toString());
        ((EditText) create.findViewById(R.id.etJurisdiction)).setText("Ontario");
        ((EditText) create.findViewById(R.id.etKeyPoint)).setText("two parties, one year");
        create.findViewById(R.id.btnGenerate).performClick();
        Activity result = AppDriver.follow(create);
        AppDriver.settle(3);
        assertSame(ResultActivity.class, result.getClass());
        // A preset document name becomes the content type and the history gen_type itself, not a
        // fixed key.
        assertEquals(name, result.getIntent().getStringExtra("contentType"));
        String prompt = result.getIntent().getStringExtra("prompt");
        // The jurisdiction reaches the prompt inside the phrase "Jurisdiction is Ontario", not as
        // the bare value.
        assertTrue(prompt, prompt.contains(name) && prompt.contains("two parties, one year") && prompt.contains("Jurisdiction is Ontario"));
        assertTrue(String.join("\n", AppDriver.texts(result)).contains(name + " is written up here by the local stand-in"));
        assertTrue(rows("select gen_type from history").contains(name));
        assertEquals(before + 1, used());
    }

    /** An empty document name only shows the warning icon; once typed, the generic legal_doc_frag result opens. */
    @Test
    public void legalDocumentNeedsItsName() throws Exception {
        start();
        Activity create = open(AICreateActivity.class, "create_legal_doc");
        EditText document = create.findViewById(R.id.etDocument);
        create.findViewById(R.id.btnGenerate).performClick();
        // Index 2 of the relative compound drawables is the end drawable; a non-null value there
        // is the warning icon.
        assertNotNull(document.getCompoundDrawablesRelative()[2]);
        assertEquals(null, shadowOf(create).getNextStartedActivity());
        document.setText("Gift Deed");
        // Typing the name clears the icon before the second tap.
        assertEquals(null, document.getCompoundDrawablesRelative()[2]);
        create.findViewById(R.id.btnGenerate).performClick();
        Activity result = AppDriver.follow(create);
        assertSame(ResultActivity.class, result.getClass());
        // A name typed by hand, rather than picked from the grid, gives the generic
        // "legal_doc_frag" content type.
        assertEquals("legal_doc_frag", result.getIntent().getStringExtra("contentType"));
    }

    @Test
    public void employmentContract() throws Exception {
        // This is the one form whose intent value ("employment_contact") and content type
        // ("employee_contact") differ; the other four use the same string for both.
        form("employment_contact", "employee_contact");
    }

    @Test
    public void leaseAgreement() throws Exception {
        form("lease_agreement", "lease_agreement");
    }

    @Test
    public void propertyOwnership() throws Exception {
        form("property_ownership", "property_ownership");
    }

    @Test
    public void criminalCharge() throws Exception {
        form("criminal_charge", "criminal_charge");
    }

    @Test
    public void nonCriminalCertificate() throws Exception {
        form("non_criminal_certificate", "non_criminal_certificate");
    }
}
