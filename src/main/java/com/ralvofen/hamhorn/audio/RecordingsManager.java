/*
 * Maps recording titles to .3gp files in a "recordings" folder under the app's private files
 * directory. It also lists, counts, names and deletes those files. A title and its file name
 * differ only in spaces versus underscores and the extension. The constructor creates the folder
 * on first use.
 */
package com.ralvofen.hamhorn.audio;

import android.content.Context;
import android.content.res.Resources;

import com.ralvofen.hamhorn.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

public class RecordingsManager {

    private static RecordingsManager sInstance = null;

    private static final String FILE_EXTENSION = ".3gp";
    private static final String RECORDINGS_DIRECTORY = "recordings";

    private Context mContext;

    public static RecordingsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecordingsManager(context);
        }

        return sInstance;
    }

    private RecordingsManager(Context context) {
        mContext = context;

        // Make sure the directory exists
        File file = new File(getRecordingsDirectory());
        if (!file.exists()) {
            // mkdir makes one level, which is enough since getFilesDir returns an existing
            // directory.
            file.mkdir();
        }
    }

    public String getRecordingsDirectory() {
        return mContext.getFilesDir().getAbsolutePath() + "/" + RECORDINGS_DIRECTORY + "/";
    }

    /**
     * For example "My Horn" gives ".../recordings/My_Horn.3gp".
     */
    public String getRecordingPath(String fileName) {
        // Replace all spaces in the name with underscores
        return getRecordingsDirectory() + fileName.replaceAll(" ", "_") + FILE_EXTENSION;
    }

    /**
     * Returns bare file names with extension, regular files only, and an empty list if the folder
     * cannot be listed.
     */
    public ArrayList<String> getAllRecordings() {
        ArrayList<String> recordingsList = new ArrayList<>();
        File[] files = new File(getRecordingsDirectory()).listFiles();

        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    recordingsList.add(file.getName());
                }
            }
        }

        return recordingsList;
    }

    public String getNextRecordingName() {
        Resources res = mContext.getResources();
        String defaultName = res.getString(R.string.recording_name_default);

        int i = 0;
        File newFile;

        // Counts up from 1 and stops at the first title with no file, so if "<default> 1" and
        // "<default> 2" exist the result is "<default> 3".
        do {
            ++i;
            String title = defaultName + " " + i;
            newFile = new File(getRecordingPath(title));
        } while (newFile.exists());

        return newFile.getName().replaceAll(FILE_EXTENSION, "").replaceAll("_", " ");
    }

    public String fileNameToTitle(String fileName) {
        // Undoes getRecordingPath's naming, so "My_Horn.3gp" gives "My Horn".
        return fileName.replaceAll("_", " ").replaceAll(FILE_EXTENSION, "");
    }

    public boolean deleteFromPath(String media_path) {
        File file = new File(media_path);
        // Returns false when nothing was deleted.
        return file.delete();
    }

    public int getNumberOfRecordings() {
        File directory = new File(getRecordingsDirectory());
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Unlike getAllRecordings, only names ending in .3gp are counted.
                return file.toString().endsWith(FILE_EXTENSION);
            }
        };

        File[] files = directory.listFiles(fileFilter);

        return files.length;
    }
}
