/*
 * Base for the app's Robolectric tests. Before each test it clears the app's singletons and the
 * widget option map, and tells the shadow media player how every source behaves while recording
 * each player made. Helpers then drive the activity, the drawer list, the toolbar menu and the
 * widgets the way a user would. They idle the main looper after each step so posted work has run
 * before a test asserts.
 */
package com.ralvofen.hamhorn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.audio.RecordManager;
import com.ralvofen.hamhorn.audio.RecordingsManager;
import com.ralvofen.hamhorn.ui.drawer.DrawerManager;
import com.ralvofen.hamhorn.ui.main.MainActivity;
import com.ralvofen.hamhorn.util.AnalyticsManager;
import com.ralvofen.hamhorn.widget.HamHornAppWidgetProvider;
import com.ralvofen.hamhorn.widget.HamHornWidgetManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app on Robolectric with a screen tall enough for every drawer row, and does the device's
 * part: which media exist, and which player last started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class HamHornTestCase {

    protected Context context;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /**
     * Holds the shadow of every MediaPlayer created, in order; assertPlaying reads the last one.
     */
    protected final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUpDevice() {
        context = RuntimeEnvironment.getApplication();
        // The app's singletons outlive a test in Robolectric's sandbox; a new process has none.
        for (Class<?> singleton : new Class<?>[]{PlayManager.class, RecordManager.class,
                RecordingsManager.class, DrawerManager.class, AnalyticsManager.class,
                HamHornWidgetManager.class}) {
            // Each class must have a static field named sInstance. After it is nulled, the next
            // getInstance builds a fresh instance against this test's application.
            ReflectionHelpers.setStaticField(singleton, "sInstance", null);
        }
        ((SparseArray<?>) ReflectionHelpers.getStaticField(HamHornWidgetManager.class, "sWidgetOptions")).clear();

        // Every data source reports a 200 ms duration and no preparation delay, so any source the
        // app sets can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // Turns a descriptor into a string from its offset alone, so an asset opened here and one
        // opened by the app compare equal in assertPlaying.
        DataSource.setFileDescriptorTransform((fd, offset) -> "fd@" + offset);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    protected void startActivity() {
        // setup runs create, start, post-create, resume and visible in turn.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Fragment fragmentIn(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** Lets the drawer's slide run to its end. */
    protected void settleDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer);
        // One hundred frames of 16 ms advance about 1.6 s of looper time, and each computeScroll
        // moves the drawer one step of its settle.
        for (int i = 0; i < 100; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    protected void openDrawer() {
        activity.setDrawerOpen(true);
        settleDrawer();
    }

    protected boolean isDrawerOpen() {
        // The drawer counts as open when its menu_container child is open.
        return ((DrawerLayout) activity.findViewById(R.id.drawer)).isDrawerOpen(activity.findViewById(R.id.menu_container));
    }

    /** The drawer list's rows as shown: each header's or sound row's text. */
    protected List<String> rowTitles() {
        List<String> titles = new ArrayList<>();
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // Only attached children are read, which is why the test config asks for a 1600 dp tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.title);
            // Sound rows carry an R.id.title view, while section headers are the bare TextView
            // from getHeaderView.
            titles.add(((TextView) (title != null ? title : list.getChildAt(i))).getText().toString());
        }
        return titles;
    }

    protected View row(String title) {
        ListView list = (ListView) activity.findViewById(R.id.drawer_list);
        // This works because rowTitles lists children in child order, so an index in it is a child
        // index.
        return list.getChildAt(rowTitles().indexOf(title));
    }

    protected boolean isActive(String title) {
        return row(title).findViewById(R.id.indicator).getVisibility() == View.VISIBLE;
    }

    protected void tapRow(String title) {
        // The click may close the drawer, so the looper is idled and the slide finished before the
        // next check.
        row(title).performClick();
        idle();
        settleDrawer();
    }

    protected static void touch(View view, int action) {
        // Sends one event at the view's origin with equal down and event times, then idles the
        // looper so work the handler posts has run.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 0, 0, 0));
        idle();
    }

    protected boolean isEditVisible() {
        // Idles first so a pending menu invalidation has rebuilt the toolbar menu before it is
        // read.
        idle();
        return ((android.support.v7.widget.Toolbar) activity.findViewById(R.id.toolbar)).getMenu()
                .findItem(R.id.action_edit).isVisible();
    }

    protected File recordingFile(String fileName) {
        return new File(context.getFilesDir(), "recordings/" + fileName);
    }

    /** Writes a recording as the device's recorder would, with the given time. */
    protected void writeRecording(String fileName, long lastModified) throws IOException {
        File file = recordingFile(fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The three bytes only make the file non-empty; the time set next decides where it
            // sorts in the widget list.
            out.write(new byte[]{1, 2, 3});
        }
        file.setLastModified(lastModified);
    }

    /** Asserts that the last player made is playing the asset sounds/assetName. */
    protected void assertPlaying(String assetName) throws IOException {
        try (AssetFileDescriptor asset = context.getAssets().openFd("sounds/" + assetName)) {
            assertPlaying(DataSource.toDataSource(asset.getFileDescriptor(), asset.getStartOffset(), asset.getLength()));
        }
    }

    protected void assertPlaying(DataSource source) {
        // Throws when no player has been created yet.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(source, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** The analytics stand-in's log lines. */
    protected static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        // Collects the messages logged under the analytics tag, which tests check by exact text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }

    protected int createWidget() {
        // The shadow creates the widget and sends the provider its update, so the widget first
        // shows the air horn.
        int appWidgetId = shadowOf(AppWidgetManager.getInstance(context))
                .createWidget(HamHornAppWidgetProvider.class, R.layout.widget_2x2_3x3);
        idle();
        return appWidgetId;
    }

    protected String widgetTitle(int appWidgetId) {
        return ((TextView) widgetView(appWidgetId, R.id.widget_title)).getText().toString();
    }

    protected void clickWidget(int appWidgetId, int viewId) {
        widgetView(appWidgetId, viewId).performClick();
        idle();
    }

    private View widgetView(int appWidgetId, int viewId) {
        // Views are inflated from the widget's RemoteViews, so performClick fires the
        // PendingIntent the manager set and sends a broadcast to the provider.
        return shadowOf(AppWidgetManager.getInstance(context)).getViewFor(appWidgetId).findViewById(viewId);
    }
}
