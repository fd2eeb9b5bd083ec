/*
 * Keeps one shared recorder that captures microphone audio to a 3GP file with AMR-NB encoding,
 * stored at the path RecordingsManager gives for a name. startRecording builds a fresh
 * MediaRecorder each time and must succeed before stopRecording is called. stopRecording releases
 * the recorder and hands back the name given to startRecording.
 */
package com.ralvofen.hamhorn.audio;

import android.content.Context;
import android.media.MediaRecorder;

import java.io.IOException;

public class RecordManager {

    private static RecordManager sInstance = null;

    public static RecordManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecordManager(context);
        }

        return sInstance;
    }

    private MediaRecorder mRecorder;
    private RecordingsManager mRecordingsManager;
    /**
     * Name given to the last startRecording call, returned by stopRecording.
     */
    private String mLastFileName;

    public static void killInstance() {
        sInstance = null;
    }

    private RecordManager(Context context) {
        mRecordingsManager = RecordingsManager.getInstance(context);
    }

    public boolean startRecording(String fileName) {
        mRecorder = new MediaRecorder();
        mLastFileName = fileName;

        // MediaRecorder needs the source, then the format, before the output file and encoder are
        // set.
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(mRecordingsManager.getRecordingPath(mLastFileName));
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
        } catch (IOException e) {
            // On failure the recorder is released and dropped, so there is nothing left for
            // stopRecording to stop.
            mRecorder.release();
            mRecorder = null;
            return false; // We couldn't start recording for some reason
        }

        mRecorder.start();
        return true;
    }

    public String stopRecording() {
        // Call only after startRecording returned true, since mRecorder is null otherwise.
        mRecorder.stop();
        mRecorder.release();
        mRecorder = null;

        // Return the title of the recording
        return mLastFileName;
    }
}
