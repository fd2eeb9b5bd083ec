/*
 * End-to-end tests of the main screen built on HamHornTestCase. They cover the drawer's sections
 * and active sound, playing, choosing rows, recording with and without the audio permission,
 * renaming and deleting recordings, and the info panel. They also check that the home-screen
 * widget follows those changes. Recordings are written with set times, so their order in the
 * drawer and in the widget list is known.
 */
package com.ralvofen.hamhorn.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ralvofen.hamhorn.HamHornTestCase;
import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.RecordManager;
import com.ralvofen.hamhorn.ui.drawer.DrawerFragment;
import com.ralvofen.hamhorn.ui.home.HomeFragment;
import com.ralvofen.hamhorn.ui.info.InfoFragment;
import com.ralvofen.hamhorn.ui.record.RecordFragment;
import com.ralvofen.hamhorn.widget.HamHornWidgetManager;
import com.ralvofen.hamhorn.widget.WidgetElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends HamHornTestCase {

    @Test
    public void startShowsHomeAndTheSoundListInSections() {
        startActivity();

        assertNotNull(activity.findViewById(R.id.play_button));
        assertFalse(isDrawerOpen());
        // Built-in rows come in sections, with Record New Sound closing My Sounds; with no
        // recordings, that section holds only this row.
        assertEquals(Arrays.asList("Popular", "Air Horn", "Ham",
                "My Sounds", "Record New Sound",
                "All Other Sounds", "Movie Horn", "Sad Trombone", "Uncle Nick", "Wilhelm"), rowTitles());
        assertTrue(isActive("Air Horn"));
        assertFalse(isActive("Ham"));
        // A session starts with the activity and ends when it stops.
        assertTrue(analytics().contains("onStartSession YOUR_FLURRY_API_KEY"));

        controller.pause().stop();
        assertTrue(analytics().contains("onEndSession"));
    }

    @Test
    public void playPlaysTheActiveSound() throws Exception {
        writeRecording("Recording_1.3gp", 1000);
        startActivity();
        View play = activity.findViewById(R.id.play_button);

        // Playing starts on ACTION_DOWN, so a press without a release is enough.
        touch(play, MotionEvent.ACTION_DOWN);
        assertPlaying("air_horn.mp3");
        assertTrue(analytics().contains("logEvent Sound_Played {Sound_Name=Air Horn}"));

        openDrawer();
        tapRow("Ham");
        touch(play, MotionEvent.ACTION_DOWN);
        assertPlaying("ham.wav");

        openDrawer();
        tapRow("Recording 1");
        touch(play, MotionEvent.ACTION_DOWN);
        // Recordings play from their absolute file path, and assets through a descriptor into
        // sounds/.
        assertPlaying(DataSource.toDataSource(recordingFile("Recording_1.3gp").getAbsolutePath()));
        // Recordings are logged under one fixed name, not their title.
        assertTrue(analytics().contains("logEvent Sound_Played {Sound_Name=Custom Sound}"));
    }

    @Test
    public void choosingARowMakesItTheActiveSound() throws Exception {
        writeRecording("Recording_1.3gp", 1000);
        startActivity();

        openDrawer();
        tapRow("Recording 1");
        assertFalse(isDrawerOpen());
        assertTrue(isActive("Recording 1"));
        assertFalse(isActive("Air Horn"));
        // The edit item shows only while a recording is active.
        assertTrue(isEditVisible());
        assertTrue(analytics().contains("logEvent Sound_Selected {Sound_Name=Custom Sound}"));

        // The choice must survive a recreated activity.
        controller.recreate();
        activity = controller.get();
        assertTrue(isEditVisible());

        openDrawer();
        tapRow("Record New Sound");
        // Record New Sound replaces the home fragment instead of choosing a sound, and picking a
        // sound afterwards brings HomeFragment back.
        assertTrue(fragmentIn(R.id.frame_home) instanceof RecordFragment);
        openDrawer();
        tapRow("Ham");
        assertTrue(fragmentIn(R.id.frame_home) instanceof HomeFragment);
        assertTrue(isActive("Ham"));
        assertFalse(isActive("Recording 1"));
        assertFalse(isEditVisible());
        assertTrue(analytics().contains("logEvent Sound_Selected {Sound_Name=Ham}"));
    }

    @Test
    public void holdingRecordRecordsTheNextFreeNameOnceAllowed() throws Exception {
        writeRecording("Recording_1.3gp", 1000);
        startActivity();
        openDrawer();
        tapRow("Record New Sound");
        // Opening the recorder adds one back stack entry.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
        View record = activity.findViewById(R.id.record_button);

        answerPermission(PackageManager.PERMISSION_DENIED);
        assertEquals(activity.getString(R.string.cant_record_permissions), ShadowToast.getTextOfLatestToast());
        touch(record, MotionEvent.ACTION_DOWN);
        touch(record, MotionEvent.ACTION_UP);
        // While the permission is denied, a press makes no recorder and the screen stays on
        // RecordFragment.
        assertNull(ReflectionHelpers.getField(RecordManager.getInstance(activity), "mRecorder"));
        assertTrue(fragmentIn(R.id.frame_home) instanceof RecordFragment);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        answerPermission(PackageManager.PERMISSION_GRANTED);
        touch(record, MotionEvent.ACTION_DOWN);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) ReflectionHelpers.getField(RecordManager.getInstance(activity), "mRecorder"));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // Recording_1 exists, so the next free name is Recording_2.
        assertEquals(recordingFile("Recording_2.3gp").getAbsolutePath(), recorder.getOutputPath());
        // The shadow recorder writes no file, so the test writes it, with a later time than
        // Recording_1 so that it sorts last.
        writeRecording("Recording_2.3gp", 2000);
        touch(record, MotionEvent.ACTION_UP);

        // Releasing ends the recording, returns home and makes the new recording the active sound.
        assertTrue(fragmentIn(R.id.frame_home) instanceof HomeFragment);
        assertTrue(isEditVisible());
        assertTrue(isActive("Recording 2"));
        assertFalse(isActive("Recording 1"));
        assertFalse(isActive("Air Horn"));
        List<String> rows = rowTitles();
        assertTrue(rows.indexOf("My Sounds") < rows.indexOf("Recording 2"));
        // New recordings sit under My Sounds and above Record New Sound.
        assertTrue(rows.indexOf("Recording 2") < rows.indexOf("Record New Sound"));
        List<WidgetElement> widgetList = HamHornWidgetManager.getInstance(activity).getList();
        // The widget list was rebuilt with the new recording last, since it is the newest.
        assertEquals("Recording 2", widgetList.get(widgetList.size() - 1).getTitle());
        assertTrue(analytics().contains("logEvent Sound_Recorded"));

        touch(activity.findViewById(R.id.play_button), MotionEvent.ACTION_DOWN);
        assertPlaying(DataSource.toDataSource(recordingFile("Recording_2.3gp").getAbsolutePath()));

        // A gesture the system cancels ends the recording as a release does.
        openDrawer();
        tapRow("Record New Sound");
        record = activity.findViewById(R.id.record_button);
        touch(record, MotionEvent.ACTION_DOWN);
        writeRecording("Recording_3.3gp", 3000);
        touch(record, MotionEvent.ACTION_CANCEL);
        assertTrue(fragmentIn(R.id.frame_home) instanceof HomeFragment);
        assertTrue(isActive("Recording 3"));
    }

    private void answerPermission(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        // The system ends the pending request before it answers, as Activity.dispatchRequestPermissionsResult does.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // The answer goes straight to the activity, with one result for the one requested
        // permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
        idle();
    }

    @Test
    public void renameChangesTheFileRowPlayerAndWidget() throws Exception {
        writeRecording("Recording_1.3gp", 1000);
        writeRecording("Recording_2.3gp", 2000);
        int widget = createWidget();
        // Six built-in sounds and two recordings make 8 entries. Previous from 0 gives 7,
        // Recording 2, and then 6, Recording 1.
        clickWidget(widget, R.id.widget_previous);
        clickWidget(widget, R.id.widget_previous);
        assertEquals("Recording 1", widgetTitle(widget));
        startActivity();
        openDrawer();
        tapRow("Recording 1");

        // An empty name, the name of another recording and a name with a slash all leave the
        // recording unchanged, as the checks below show.
        rename("");
        rename("Recording 2");
        rename("a/b");
        assertTrue(isActive("Recording 1"));
        assertTrue(recordingFile("Recording_1.3gp").exists());
        assertTrue(rowTitles().contains("Recording 1"));
        assertEquals("Recording 1", widgetTitle(widget));

        // A valid name renames the file and updates the row, the active sound, the widget title
        // and the path the player uses.
        rename("Honk");
        assertFalse(recordingFile("Recording_1.3gp").exists());
        assertTrue(recordingFile("Honk.3gp").exists());
        assertFalse(rowTitles().contains("Recording 1"));
        assertTrue(isActive("Honk"));
        assertEquals("Honk", widgetTitle(widget));
        touch(activity.findViewById(R.id.play_button), MotionEvent.ACTION_DOWN);
        assertPlaying(DataSource.toDataSource(recordingFile("Honk.3gp").getAbsolutePath()));
    }

    @Test
    public void deleteRemovesTheRecordingAndMovesWidgetsBack() throws Exception {
        writeRecording("Recording_1.3gp", 1000);
        writeRecording("Recording_2.3gp", 2000);
        writeRecording("Recording_3.3gp", 3000);
        int widget = createWidget();
        // Nine entries: previous from 0 gives 8, Recording 3, and then 7, Recording 2.
        clickWidget(widget, R.id.widget_previous);
        clickWidget(widget, R.id.widget_previous);
        assertEquals("Recording 2", widgetTitle(widget));
        startActivity();

        openDrawer();
        tapRow("Recording 1");
        chooseEditAction(R.id.delete);
        assertFalse(recordingFile("Recording_1.3gp").exists());
        assertFalse(rowTitles().contains("Recording 1"));
        // Deleting the active recording falls back to the air horn and hides the edit item.
        assertTrue(isActive("Air Horn"));
        assertFalse(isEditVisible());
        // Recording 1 sat before the widget's entry, so the widget still shows Recording 2 after
        // the list shrinks.
        assertEquals("Recording 2", widgetTitle(widget));

        openDrawer();
        tapRow("Recording 2");
        chooseEditAction(R.id.delete);
        // Deleting the entry a widget shows makes it show the one now at its place, Recording 3.
        assertEquals("Recording 3", widgetTitle(widget));

        openDrawer();
        tapRow("Recording 3");
        chooseEditAction(R.id.delete);
        assertEquals(Arrays.asList("My Sounds", "Record New Sound"),
                rowTitles().subList(rowTitles().indexOf("My Sounds"), rowTitles().indexOf("My Sounds") + 2));
        // With only the six built-ins left, the widget shows the last one, Wilhelm.
        assertEquals("Wilhelm", widgetTitle(widget));
        clickWidget(widget, R.id.widget_play);
        // The play click reaches the provider through the button's intent and plays the asset.
        assertPlaying("wilhelm_scream.mp3");
    }

    @Test
    public void infoOpensInTheDrawerAndRateOpensTheStore() {
        startActivity();
        openDrawer();
        activity.findViewById(R.id.info_button).performClick();
        idle();
        assertTrue(fragmentIn(R.id.menu_container) instanceof InfoFragment);
        assertTrue(((TextView) activity.findViewById(R.id.info_list)).getText().toString().startsWith("\u2022 More sounds"));

        // With activity checks on, starting an activity nothing resolves fails, which must show
        // the couldnt_launch_market toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rate_button).performClick();
        idle();
        assertEquals(activity.getString(R.string.couldnt_launch_market), ShadowToast.getTextOfLatestToast());

        // With checks off, the start is recorded and the market intent can be read back.
        shadowOf(activity.getApplication()).checkActivities(false);
        activity.findViewById(R.id.rate_button).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ralvofen.hamhorn", market.getDataString());

        // The first back swaps InfoFragment for DrawerFragment with the drawer still open, and the
        // second back closes the drawer.
        activity.onBackPressed();
        idle();
        assertTrue(fragmentIn(R.id.menu_container) instanceof DrawerFragment);
        assertTrue(isDrawerOpen());
        activity.onBackPressed();
        settleDrawer();
        assertFalse(isDrawerOpen());
    }

    private void chooseEditAction(int itemId) {
        activity.findViewById(R.id.action_edit).performClick();
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The listener is called directly with the chosen item, as a tap on the popup would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    private void rename(String name) {
        chooseEditAction(R.id.change_name);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // Confirming with the positive button applies whatever name was typed, including one that
        // gets rejected.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
