package com.ralvofen.hamhorn.ui.record;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.audio.RecordManager;
import com.ralvofen.hamhorn.audio.RecordingsManager;
import com.ralvofen.hamhorn.ui.drawer.DrawerManager;
import com.ralvofen.hamhorn.ui.main.MainActivity;
import com.ralvofen.hamhorn.util.AnalyticsManager;
import com.ralvofen.hamhorn.widget.HamHornWidgetManager;

import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

/**
 * Hold-to-record screen. Pressing the record button starts a recording. Releasing it stops the
 * recording, hands the sound to the player, drawer and widget, then leaves this screen.
 */
public class RecordFragment extends Fragment {

    /**
     * Written only by verifyPermissions and its callback. Both touch cases check it, so without
     * RECORD_AUDIO a press never starts or stops the recorder.
     */
    private boolean mHasRecordAudioPermissionEnabled = false;

    @Bind(R.id.record_button)
    Button mRecordButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        // If we don't have permissions, onTouchListener will fail. Go ask for them.
        verifyPermissions();

        // Assumes the host is MainActivity. The edit button is hidden here and shown after a
        // finished recording. invalidateOptionsMenu rebuilds the menu to match.
        final MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.changeEditButtonState(MainActivity.STATE_GONE);
        mainActivity.invalidateOptionsMenu();

        // Returning true consumes every event, so only this listener handles the button. Only DOWN
        // acts, and UP or a CANCEL from the system ends the recording; other actions fall through.
        mRecordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                RecordingsManager recordingsManager = RecordingsManager.getInstance(getActivity
                        ());
                RecordManager recordManager = RecordManager.getInstance(getActivity());

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Verify we still have permissions before starting recording. Else ask
                        // for them and return.
                        if (!mHasRecordAudioPermissionEnabled) {
                            verifyPermissions();
                            // The permission request completes later, so this press records
                            // nothing and the user must press again once permission is granted.
                            break;
                        }
                        mRecordButton.setSelected(true);
                        String recordingName = recordingsManager.getNextRecordingName();
                        recordManager.startRecording(recordingName);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Verify we still have permissions before we stop recording. Else, just
                        // return without adding the sound to our library.
                        if (!mHasRecordAudioPermissionEnabled) {
                            // Mirrors the DOWN check: without permission no recording was started,
                            // so there is nothing to stop or add.
                            break;
                        }
                        mRecordButton.setSelected(false);
                        // The returned title is the key for the file path, the player, the drawer
                        // entry and the widget list, so it must come from this stop.
                        String soundTitle = recordManager.stopRecording();
                        // Update with the new sound
                        String filePath = RecordingsManager.getInstance(getActivity()).getRecordingPath
                                (soundTitle);
                        PlayManager playManager = PlayManager.getInstance(getActivity());
                        playManager.setSoundSource(false);
                        playManager.setSound(filePath, soundTitle);
                        DrawerManager.getInstance(getActivity()).updateRecordedSounds
                                (soundTitle);
                        // Update the widget's list
                        HamHornWidgetManager.getInstance(getContext()).updateList();
                        // Pop off the fragment back stack
                        mainActivity.getSupportFragmentManager().popBackStack(null, FragmentManager
                                .POP_BACK_STACK_INCLUSIVE);
                        mainActivity.changeEditButtonState(MainActivity.STATE_VISIBLE);
                        mainActivity.invalidateOptionsMenu();
                        AnalyticsManager.getInstance(getActivity()).onSoundRecorded();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * If permission is already held, the flag is set at once. Otherwise it is set only when the
     * asynchronous Nammu callback answers.
     */
    private void verifyPermissions() {
        // Already has permission
        if (Nammu.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            mHasRecordAudioPermissionEnabled = true;
        } else {
            Nammu.askForPermission(getActivity(), Manifest.permission.RECORD_AUDIO, new
                    PermissionCallback() {
                @Override
                public void permissionGranted() {
                    mHasRecordAudioPermissionEnabled = true;
                }

                @Override
                public void permissionRefused() {
                    // On refusal, the toast explains why recording won't work and the flag is
                    // cleared.
                    Toast.makeText(getActivity(), R.string.cant_record_permissions, Toast
                            .LENGTH_LONG).show();
                    mHasRecordAudioPermissionEnabled = false;
                }
            });
        }
    }

}
