/*
 * Covers the history list. Rows are stored through HistoryService into the Room history table, and
 * the history tab on DashboardActivity lists them newest first. A tap on a row opens the screen
 * its genType names. When signed in, a result goes to Firestore instead of Room. Host supplies the
 * dashboard, tab switching, row counts and waits. The helpers here build rows, insert them one at
 * a time, and bind list items by hand so their texts can be read.
 */
package com.melneren.v2.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AssistantChatActivity;
import com.melneren.v2.activity.ChapterActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.ModuleActivity;
import com.melneren.v2.activity.OutlineActivity;
import com.melneren.v2.activity.PlayMusicActivity;
import com.melneren.v2.activity.ResultActivity;
import com.melneren.v2.fragment.HistoryFrag;
import com.melneren.v2.graphUI.activity.CardActivity;
import com.melneren.v2.settings.Host;
import com.v2.database.model.HistoryDetails;
import com.v2.database.service.HistoryService;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Fills the positional HistoryDetails constructor with fixed values except session, genType
     * and result. Session appears twice, result twice, and the topic reads "topic " plus the
     * session number.
     */
    private static HistoryDetails row(long session, String genType, String result) {
        return new HistoryDetails(0, "dev", session, "", "", genType, "topic " + session, result, "", "English", 0, "", "",
                session, result, "", "", false, 0, 0);
    }

    private static void insert(DashboardActivity dashboard, HistoryDetails... rows) {
        // The list callback does nothing because this service is used only to insert.
        HistoryService service = new HistoryService(dashboard, LifecycleOwnerKt.getLifecycleScope(dashboard), list -> {});
        for (HistoryDetails row : rows) {
            // Each insert waits, with a limit of 5, until the table has grown by exactly one row,
            // so rows land one at a time in the order given.
            int before = Host.rows("history");
            service.insertIntoHistoryTable(row, id -> kotlin.Unit.INSTANCE);
            Host.await(() -> Host.rows("history") == before + 1, 5);
        }
    }

    /** The history tab's rows once its list has {@code count} of them, each as the adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<android.view.View> rows(Activity dashboard, int count) {
        RecyclerView list = dashboard.findViewById(R.id.rvHistory);
        // Waits until the adapter exists and reports count items. Items are then created and bound
        // through the adapter directly, not through layout, so every position yields a view even
        // if it would be off screen.
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 5);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<android.view.View> out = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static List<String> lines(Activity dashboard, int count) {
        List<String> out = new ArrayList<>();
        for (android.view.View row : rows(dashboard, count)) {
            out.add(((TextView) row.findViewById(R.id.txtHistoryLine)).getText().toString());
        }
        return out;
    }

    @Test
    public void historyRowInsertedAndReadBackWithItsRowId() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        long[] rowId = {0};
        List<HistoryDetails> read = new ArrayList<>();
        HistoryService service = new HistoryService(dashboard, LifecycleOwnerKt.getLifecycleScope(dashboard), read::addAll);
        // The callback returns kotlin.Unit because the Kotlin function type requires it; the id it
        // receives is kept to match the row read back.
        service.insertIntoHistoryTable(row(5, "paragraph_frag", "Waves."), id -> {
            rowId[0] = id;
            return kotlin.Unit.INSTANCE;
        });
        // getAllHistories is called only after the insert reported its id, so the read includes
        // that row; one element with the same id means a single stored row.
        Host.await(() -> rowId[0] > 0, 5);
        service.getAllHistories();
        Host.await(() -> !read.isEmpty(), 5);
        assertEquals(1, read.size());
        assertEquals(rowId[0], read.get(0).getId());
        assertEquals("Waves.", read.get(0).getResult());
    }

    @Test
    public void historyTabListsRoomRowsNewestFirstAndReloadsWhenMarkedChanged() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        // Session 2 is inserted after session 1 and must be listed first.
        insert(dashboard, row(1, "paragraph_frag", "First text."), row(2, "thesis_frag", "Second text."));
        Host.tab(dashboard, R.id.llHistory);
        assertEquals(List.of("Second text.", "First text."), lines(dashboard, 2));
        assertFalse(Host.shown(dashboard, R.id.txtNoHistory));

        // a result screen stores a row and marks the list changed; the tab reloads when shown again
        insert(dashboard, row(3, "paragraph_frag", "Third text."));
        // The flag is set before the tab is shown again, as a result screen would do; the reload
        // must then put the third row on top.
        HistoryFrag.Companion.setHistoryChanged(true);
        Host.reshow();
        assertEquals(List.of("Third text.", "Second text.", "First text."), lines(dashboard, 3));
    }

    @Test
    public void aTapOpensTheScreenItsGenTypeNames() throws Exception {
        // the 2C table as it stands for this build's app (AI Novel Generator)
        Map<String, Class<?>> table = new LinkedHashMap<>();
        table.put("story_outline_frag", OutlineActivity.class);
        table.put("outline_frag", OutlineActivity.class);
        table.put("short_story_frag", OutlineActivity.class);
        table.put("short_ebook", OutlineActivity.class);
        table.put("chapter_outline", OutlineActivity.class);
        table.put("gen_chapter", ChapterActivity.class);
        table.put("chapters", ChapterActivity.class);
        table.put("research_paper_frag", com.melneren.v2.moduleUI.activity.OutlineActivity.class);
        table.put("literature_frag", com.melneren.v2.moduleUI.activity.OutlineActivity.class);
        table.put("short_academic", com.melneren.v2.moduleUI.activity.OutlineActivity.class);
        table.put("academic_outline", com.melneren.v2.moduleUI.activity.OutlineActivity.class);
        table.put("short_course", com.melneren.v2.moduleUI.activity.OutlineActivity.class);
        table.put("article_frag", ModuleActivity.class);
        table.put("card_frag", CardActivity.class);
        table.put("song_frag", PlayMusicActivity.class);
        table.put("lyrics_frag", com.melneren.v2.songUI.activity.OutlineActivity.class);
        table.put("research_assistant", AssistantChatActivity.class);
        table.put("legal_assistant", AssistantChatActivity.class);
        table.put("case_summarizer", AssistantChatActivity.class);
        table.put("proposal_frag", ResultActivity.class);
        table.put("legal_doc_frag", ResultActivity.class);
        table.put("thesis_frag", ResultActivity.class);
        table.put("paragraph_frag", ResultActivity.class);

        DashboardActivity dashboard = Host.dashboard();
        List<String> types = new ArrayList<>(table.keySet());
        HistoryDetails[] rows = new HistoryDetails[types.size()];
        // Stores rows in reverse table order with session 100 + i for table entry i. With 23
        // entries, story_outline_frag gets session 100 and is inserted last, so list position i
        // holds table entry i.
        for (int i = 0; i < rows.length; i++) rows[rows.length - 1 - i] = row(100 + i, types.get(i), "text of " + types.get(i));
        insert(dashboard, rows); // the newest is the first of the table
        Host.tab(dashboard, R.id.llHistory);
        rows(dashboard, types.size()); // waits for the list
        RecyclerView list = dashboard.findViewById(R.id.rvHistory);
        for (int i = 0; i < types.size(); i++) {
            // getNextStartedActivityForResult removes the intent from the shadow's queue, so each
            // iteration sees only the intent from its own tap.
            AppDriver.tap(AppDriver.row(list, i), R.id.txtHistoryLine);
            ShadowActivity.IntentForResult next = shadowOf(dashboard).getNextStartedActivityForResult();
            assertNotNull(types.get(i), next);
            Intent opened = next.intent;
            assertEquals(types.get(i), table.get(types.get(i)).getName(), opened.getComponent().getClassName());
            HistoryDetails record = opened.getParcelableExtra("history_record");
            assertEquals(types.get(i), record.getGenType());
            // The intent carries the row's session as sessionID and its list position i as pos.
            assertEquals(100 + i, opened.getLongExtra("sessionID", 0));
            assertEquals(i, opened.getIntExtra("pos", -1));
        }
    }

    @Test
    public void signedInResultGoesToFirestoreNotRoomAndListsFromThere() throws Exception {
        DashboardActivity dashboard = Host.dashboard();
        Host.tab(dashboard, R.id.llHistory);
        assertTrue(AppDriver.texts(dashboard).contains(dashboard.getString(R.string.no_history_found))); // no record yet
        // After sign-in through btnLogin with this uid and name, the login button must be hidden
        // and the latest dialog is the loader.
        Host.signIn(dashboard, R.id.btnLogin, "uid-history", "Di Signed");
        assertFalse(Host.shown(dashboard, R.id.btnLogin));
        // the loader shown while the signed-in history loads says so
        android.app.Dialog loader = ShadowDialog.getLatestDialog();
        assertEquals(List.of("History", "Loading your history..."), List.of(((TextView) loader.findViewById(com.ai.app.lib_cmn_android_v2.R.id.txtHeader)).getText().toString(),
                ((TextView) loader.findViewById(com.ai.app.lib_cmn_android_v2.R.id.txtLoader)).getText().toString()));

        // ResultActivity is launched with a filled form so it generates and stores a result; the
        // Firestore table and uid field names come from string resources.
        Intent form = new Intent(dashboard, ResultActivity.class).putExtra("prompt", "Write a paragraph about the sea.")
                .putExtra("contentType", "paragraph_frag").putExtra("topic", "Sea").putExtra("language", "English");
        AppDriver.launch(ResultActivity.class, form);
        String table = dashboard.getString(R.string.history_detail_table);
        String uidField = dashboard.getString(R.string.new_uid);
        // Waits, with a limit of 8, for a document under the user's uid, then settles a further
        // 0.5 before checking that Room gained no row.
        Host.await(() -> !Host.firestore(table, uidField, "uid-history").isEmpty(), 8);
        AppDriver.settle(0.5);
        assertEquals(0, Host.rows("history"));
        List<com.google.firebase.firestore.DocumentSnapshot> stored = Host.firestore(table, uidField, "uid-history").getDocuments();
        assertEquals(1, stored.size());
        assertEquals("paragraph_frag", stored.get(0).getString("genType"));

        Host.tab(dashboard, R.id.llHistory);
        // Reopening the tab must list exactly that one document's result.
        assertEquals(List.of(stored.get(0).getString("result")), lines(dashboard, 1));
    }
}
