package com.melneren.v2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.MultiInstanceInvalidationService;
import backend.BackendStandIn;
import com.melneren.v2.activity.SplashActivity;
import com.v2.database.AppDatabase;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** Test helper: runs the app as the host would, on the backend stand-in. */
public final class AppDriver {
    private static int port;

    private AppDriver() {}

    /**
     * What the host gives the app: Room's invalidation service bound when the database asks for it,
     * and the backend stand-in (started once) that the app's requests are pointed at.
     */
    public static void host() throws java.io.IOException {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "host-device-1");
        Intent bind = new Intent(app, MultiInstanceInvalidationService.class);
        IBinder binder = Robolectric.buildService(MultiInstanceInvalidationService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MultiInstanceInvalidationService.class), binder);
        mainThreadReplies();
        // the device is online
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), capabilities);
        // each test is a new process: the database of an earlier test lives in that test's data folder
        try {
            Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (port == 0) {
            port = BackendStandIn.start(0);
            System.setProperty("backend.url", "http://127.0.0.1:" + port);
        }
    }

    /**
     * As on a device, Retrofit hands its replies to the main thread: it does so when it finds a
     * Dalvik VM, which Robolectric's JVM is not. OkHttp keeps its JVM platform.
     */
    private static void mainThreadReplies() {
        okhttp3.internal.platform.Platform.Companion.get();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new retrofit2.Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** Runs the main looper while background work (Room, HTTP) finishes: about {@code seconds} of app time. */
    public static void settle(double seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The screen as the host brings it back after recreation (the device turned, or the process
     * restored from the background): its state is saved as when it leaves the foreground, then
     * {@code meanwhile} runs and the app settles in the background, and a new instance starts from
     * that state.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T screen, Runnable meanwhile) {
        Bundle state = new Bundle();
        new Instrumentation().callActivityOnSaveInstanceState(screen, state);
        meanwhile.run();
        settle(1);
        return launch((Class<T>) screen.getClass(), screen.getIntent(), state);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return launch(type, intent, null);
    }

    private static <T extends Activity> T launch(Class<T> type, Intent intent, Bundle state) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        if (state == null) controller.setup(); else controller.setup(state);
        settle(1);
        return controller.get();
    }

    /**
     * A screen of another of the ten apps: it reads the resources that the build links for the
     * folder {@code app} of src/main/apps, as the app built with -Dapp.name=app does.
     */
    public static <T extends Activity> T launchAs(String app, Class<T> type, Intent intent) throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppDriver.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        AssetManager assets = new AssetManager();
        assets.addAssetPath(new File(config.getProperty("android_resource_apk")).getParent() + "/apps/" + app + ".ap_");
        Resources base = RuntimeEnvironment.getApplication().getResources();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(controller.get(), new Resources(assets, base.getDisplayMetrics(), base.getConfiguration()));
        controller.setup();
        settle(1);
        return controller.get();
    }

    /**
     * The app's start from its launcher: the start chain (splash: remote config, the "free-001"
     * daily-limit row, billing restore) runs; the screens it asks for are dropped, so that a test
     * opens its own.
     */
    public static void start() throws java.io.IOException {
        splash();
        dropStarted();
    }

    /** The app's start followed, as the host would, to the screen it stays on, which is returned. */
    public static Activity startAndFollow() throws java.io.IOException {
        Activity shown = follow(splash());
        dropStarted();
        return shown;
    }

    private static Activity splash() throws java.io.IOException {
        host();
        Activity splash = launch(SplashActivity.class, null);
        settle(8);
        return splash;
    }

    private static void dropStarted() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {}
        while (shadowOf(app).getNextStartedActivityForResult() != null) {}
    }

    /** A screen opened with the intent_value extra that its home tile passes. */
    public static <T extends Activity> T open(Class<T> type, String intentValue) {
        return launch(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra("intent_value", intentValue));
    }

    /** Rows of a query on the app's Room database, each row's columns joined by '|'. */
    public static List<String> rows(String sql, Object... args) {
        List<String> out = new ArrayList<>();
        try (Cursor c = AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication())
                .getOpenHelper().getReadableDatabase().query(sql, args)) {
            while (c.moveToNext()) {
                StringBuilder row = new StringBuilder();
                for (int i = 0; i < c.getColumnCount(); i++) row.append(i > 0 ? "|" : "").append(c.getString(i));
                out.add(row.toString());
            }
        }
        return out;
    }

    /** The uses counted today in the "free-001" daily-limit row. */
    public static long usedToday() {
        List<String> used = rows("select daily_used_count from daily_limit_detail where order_id = 'free-001' order by id desc limit 1");
        return used.isEmpty() ? -1 : Long.parseLong(used.get(0));
    }

    /**
     * Opens each activity that {@code screen} starts, as the host would, handing a finished
     * child's result back to the screen that asked for it, until the app stays on one screen.
     */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity screen) {
        for (int step = 0; step < 20; step++) {
            ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
            if (started == null || started.intent.getComponent() == null) return screen;
            Class<? extends Activity> type;
            try {
                type = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            Activity child = launch(type, started.intent);
            if (started.requestCode >= 0 && child.isFinishing()) {
                shadowOf(screen).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                settle(3);
            } else {
                screen = child;
            }
        }
        return screen;
    }

    /** The row of a list at {@code position}, scrolled into view and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(0.1);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Taps {@code row} where its view {@code labelId} shows, as a finger does: a touch down and up
     * at the label's centre, dispatched through the row, so the view under that point takes it.
     */
    public static void tap(View row, int labelId) {
        View label = row.findViewById(labelId);
        if (label.getWidth() == 0) {
            // a cell of a grid of many spans is narrower than its padding on the host's 320 dp screen
            row.measure(0, 0);
            row.layout(row.getLeft(), row.getTop(), row.getLeft() + row.getMeasuredWidth(), row.getTop() + row.getMeasuredHeight());
        }
        if (label.getWidth() == 0 || label.getHeight() == 0) throw new AssertionError("nothing shown to tap: " + label);
        int[] at = new int[2], origin = new int[2];
        label.getLocationInWindow(at);
        row.getLocationInWindow(origin);
        float x = at[0] - origin[0] + label.getWidth() / 2f, y = at[1] - origin[1] + label.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            row.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts the screen shows, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
