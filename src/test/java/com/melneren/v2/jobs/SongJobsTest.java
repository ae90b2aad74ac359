/*
 * Drives the song feature end to end under Robolectric: most tests buy the advance plan, start the
 * app through AppDriver, fill the create_song form and tap Generate. The success paths follow the
 * form into PlayMusicActivity and let main-looper and real time pass so the status checks reach
 * the local backend. They then check the history row, the daily usage count, the MediaPlayer's
 * source, the DownloadManager request, the share chooser and the reopening from history. Every
 * MediaPlayer the app creates is gathered in players, and purchases are cleared after each test.
 */
package com.melneren.v2.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ai.app.lib_main_android_v2.R;
import com.android.billingclient.api.TestStore;
import com.melneren.v2.AppDriver;
import com.melneren.v2.activity.AICreateActivity;
import com.melneren.v2.activity.DashboardActivity;
import com.melneren.v2.activity.PlayMusicActivity;
import com.melneren.v2.fragment.aiLyrics.HistoryFrag;
import com.v2.subscription.sub_tab.SubscriptionActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Songs: create_song to PlayMusicActivity, the status poll, playback, download, share, history. */
@RunWith(RobolectricTestRunner.class)
public class SongJobsTest {
    /**
     * Filled by the create listener set in songForm, so the last element is always the newest
     * player; tests read it after generation and again after reopening from history.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    /**
     * Runs after every test, including the paywall test that buys nothing, so a plan paid for in
     * songForm never carries into the next test.
     */
    @After
    public void unpaid() {
        TestStore.empty();
    }

    /** An advance plan bought, the app started (it restores the plan), and the song form filled. */
    private AICreateActivity songForm(String lyrics, boolean pickStyle) throws Exception {
        // Paid before startAndFollow so the app finds the plan when it restores purchases at
        // start; planWithoutAdvanceGetsThePaywall skips this and hits the paywall.
        TestStore.pay("weekly_subscription_advance", "subs");
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source reports a 600,000 ms duration and zero preparation delay, so prepare
        // completes at once and playback can start without a real audio file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        AppDriver.startAndFollow();
        AICreateActivity create = LyricsJobsTest.form("create_song", R.id.etText, lyrics);
        // With pickStyle false no style row is tapped, which noStyleSelectedSendsNothing relies on
        // to get the style toast.
        if (pickStyle) {
            RecyclerView styles = create.findViewById(R.id.rvStyle);
            AppDriver.tap(styles.getChildAt(0), R.id.txtStyle);
        }
        create.findViewById(R.id.btnGenerate).performClick();
        return create;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Only song_frag rows are read, so rows from other jobs are ignored; the tests split each
     * returned string on a pipe to get the two columns.
     */
    private static List<String> songRows() {
        return AppDriver.rows("select music_url, image_url from history where gen_type = 'song_frag'");
    }

    /** Main-looper time for the poll's delays, with a pause for the stand-in's reply to arrive. */
    private static void poll(long seconds) throws InterruptedException {
        // Idles by the given seconds so delayed poll callbacks fire, sleeps 300 ms of real time so
        // the reply can arrive off the main thread, then idles again to run what that reply
        // posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.settle(0.5);
    }

    @Test
    public void songIsGeneratedPlayedDownloadedSharedAndReopenedFromHistory() throws Exception {
        AICreateActivity create = songForm("Rain on the harbour\nLights across the bay", true);
        long used = AppDriver.usedToday();
        Activity play = AppDriver.follow(create);
        assertTrue(play instanceof PlayMusicActivity);
        // while the song is made: no Retry before the status checks fail, the player's texts at their start values
        assertFalse(ShadowDialog.getLatestDialog().findViewById(com.ai.app.lib_cmn_android_v2.R.id.btnRetry).isShown());
        assertEquals(List.of("", "00:00", "00:00"), List.of(text(play, R.id.txtMusicStatus), text(play, R.id.textCurrentTime), text(play, R.id.textTotalDuration)));
        // Gives the generation and its status checks time to succeed before the history row and
        // usage are read.
        AppDriver.settle(47);
        List<String> rows = songRows();
        assertEquals(1, rows.size());
        // The first column is the song URL; the same string is later compared to the player's data
        // source, the download URI and the replay's source.
        String url = rows.get(0).split("\\|")[0];
        assertTrue(url.matches("http://127\\.0\\.0\\.1:\\d+/files/song/.+\\.wav"));
        assertTrue(rows.get(0).split("\\|")[1].contains("/files/photo/"));
        // Exactly one unit of daily usage is charged for the finished song.
        assertEquals(used + 1, AppDriver.usedToday());
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());
        assertTrue(play.findViewById(R.id.btnPause).isShown());
        assertFalse(play.findViewById(R.id.btnPlay).isShown());

        play.findViewById(R.id.btnDownload).performClick();
        DownloadManager downloads = (DownloadManager) play.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = null;
        // Request ids are not assumed: ids 0 to 4 are tried until one returns a request, and
        // getRequestCount has already shown there is exactly one.
        for (long id = 0; request == null && id < 5; id++) request = shadowOf(downloads).getRequest(id);
        assertEquals(Uri.parse(url), shadowOf(request).getUri());

        play.findViewById(R.id.btnShare).performClick();
        Intent chooser = null;
        // Sharing writes the file before the chooser starts, so up to 30 settles of 0.2 (about six
        // seconds) are allowed for it to appear.
        for (int i = 0; chooser == null && i < 30; i++) {
            AppDriver.settle(0.2);
            chooser = shadowOf(play).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.app.lyric.writer.fileprovider", shared.getAuthority());
        // The shared file is named music.mp3, yet its first four bytes must read RIFF, so it holds
        // the WAV data served for the song.
        try (InputStream in = new FileInputStream(new File(play.getExternalFilesDir(null), "music.mp3"))) {
            assertEquals("RIFF", new String(in.readNBytes(4), "US-ASCII"));
        }

        // The lyrics history lists the song under its own tab; a tap reopens the player on it.
        DashboardActivity dashboard = AppDriver.launch(DashboardActivity.class, null);
        // HistoryFrag goes straight into the dashboard's frame; commitNow attaches it
        // synchronously before the settle.
        dashboard.getSupportFragmentManager().beginTransaction().replace(R.id.flFragment, new HistoryFrag()).commitNow();
        AppDriver.settle(2);
        dashboard.findViewById(R.id.rlSong).performClick();
        AppDriver.settle(1);
        RecyclerView songs = dashboard.findViewById(R.id.rvSong);
        assertEquals(1, songs.getAdapter().getItemCount());
        AppDriver.tap(songs.getChildAt(0), R.id.txtHistoryLine);
        Activity again = AppDriver.follow(dashboard);
        assertTrue(again instanceof PlayMusicActivity);
        AppDriver.settle(2);
        MediaPlayer replay = players.get(players.size() - 1);
        assertTrue(replay.isPlaying());
        assertEquals(DataSource.toDataSource(url), shadowOf(replay).getDataSource());
        // Reopening from history plays the stored URL and adds no second row.
        assertEquals(1, songRows().size());
    }

    @Test
    public void statusPollGoesOnWhileProcessingAndStopsAtSucceeded() throws Exception {
        // Three lyric lines: the stand-in renders them in about a second and a half from the first check.
        AICreateActivity create = songForm("Rain on the harbour\nLights across the bay\nBoats come home", true);
        Activity play = AppDriver.follow(create);
        // Usage is read after following into the player, so any later rise comes from the poll
        // itself.
        long used = AppDriver.usedToday();
        // After 30 seconds of looper time the song is still processing, so no row is written yet.
        poll(30);
        assertTrue(songRows().isEmpty());
        // Real time beyond the render time, so the next check can report success.
        Thread.sleep(1700);
        poll(15);
        assertEquals(1, songRows().size());
        assertEquals(used + 1, AppDriver.usedToday());
        // A further minute of poll delays adds no row and no charge, showing the poll stopped once
        // it succeeded.
        poll(60);
        assertEquals(1, songRows().size());
        assertEquals(used + 1, AppDriver.usedToday());
        assertTrue(play instanceof PlayMusicActivity);
    }

    @Test
    public void noStyleSelectedSendsNothing() throws Exception {
        AICreateActivity create = songForm("Rain on the harbour", false);
        AppDriver.settle(1);
        assertEquals(create.getString(R.string.select_your_style_toast), ShadowToast.getTextOfLatestToast());
        // The missing style blocks the job: only the toast appears and no screen is started.
        assertNull(shadowOf(create).getNextStartedActivity());
    }

    @Test
    public void planWithoutAdvanceGetsThePaywall() throws Exception {
        // No plan is paid for here, unlike songForm.
        AppDriver.startAndFollow();
        AICreateActivity create = LyricsJobsTest.form("create_song", R.id.etText, "Rain on the harbour");
        create.findViewById(R.id.btnGenerate).performClick();
        assertEquals(create.getString(R.string.buy_advance_toast), ShadowToast.getTextOfLatestToast());
        Intent paywall = shadowOf(create).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), paywall.getComponent().getClassName());
        // The extra tells the subscription screen which plan to offer.
        assertEquals("advance", paywall.getStringExtra("intent_value"));
    }
}
