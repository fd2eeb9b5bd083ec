/*
 * Keeps one shared manager that builds the drawer's sectioned adapter (popular, recorded and other
 * sounds) and tracks the active row. getAdapter must run before updateRecordedSounds or
 * resetDrawer, since it creates the parent adapter, the popular section and the recorded list
 * those methods use. The recorded section holds the same list object that updateRecordedSounds
 * refills, so a refill followed by a notice updates the drawer without new adapters.
 */
package com.ralvofen.hamhorn.ui.drawer;

import android.content.Context;
import android.content.res.Resources;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.RecordingsManager;
import com.ralvofen.hamhorn.ui.drawer.sections.Other;
import com.ralvofen.hamhorn.ui.drawer.sections.Popular;
import com.ralvofen.hamhorn.ui.main.MainActivity;
import com.ralvofen.hamhorn.util.SeparatedListAdapter;

import java.util.ArrayList;

public class DrawerManager {

    private static DrawerManager sInstance = null;

    private SeparatedListAdapter<DrawerAdapter> mAdapter;
    private DrawerAdapter mPopularAdapter;
    private ArrayList<DrawerElement> mRecordedDrawerElements;
    /**
     * Last chosen row, set by taps in DrawerElementView and by updateRecordedSounds when a title
     * matches.
     */
    private DrawerElement mActiveDrawerElement;
    private Context mContext;

    public static DrawerManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DrawerManager(context);
        }

        return sInstance;
    }

    public static void killInstance() {
        sInstance = null;
    }

    private DrawerManager(Context context) {
        mContext = context;
    }

    public SeparatedListAdapter<DrawerAdapter> getAdapter(DrawerFragment drawerFragment) {
        // Each call builds new adapters and replaces these fields, so adapters from earlier calls
        // no longer get updates.
        mAdapter = new SeparatedListAdapter<>(drawerFragment);
        MainActivity activity = (MainActivity) drawerFragment.getActivity();

        Resources res = mContext.getResources();

        String popularSounds = res.getString(R.string.popular_sounds);
        mPopularAdapter = new DrawerAdapter(activity, Popular.getDrawerList(mContext), mAdapter);
        mAdapter.addSection(popularSounds, mPopularAdapter);

        String yourRecordedSounds = res.getString(R.string.my_sounds);
        // getRecorded calls updateRecordedSounds, which notifies mAdapter, so mAdapter must
        // already be set above.
        mAdapter.addSection(yourRecordedSounds, new DrawerAdapter(activity, getRecorded(), mAdapter));

        String allOtherSounds = res.getString(R.string.all_other_sounds);
        mAdapter.addSection(allOtherSounds, new DrawerAdapter(activity, Other.getDrawerList(mContext), mAdapter));

        return mAdapter;
    }

    public void updateRecordedSounds(String activeTitle) {
        // Cleared in place, because the recorded section's adapter holds this same list.
        mRecordedDrawerElements.clear();

        RecordingsManager rm = RecordingsManager.getInstance(mContext);
        ArrayList<String> recordings = rm.getAllRecordings();

        for (String fileName : recordings) {
            // For example "My_Horn.3gp" gives the title "My Horn" and the path
            // ".../recordings/My_Horn.3gp".
            String fileTitle = rm.fileNameToTitle(fileName),
                    path = rm.getRecordingPath(fileTitle);

            DrawerElement drawerElement = new DrawerElement(DrawerElement.CUSTOM_SOUND, fileTitle)
                    .setSoundFile(path).setActive(fileTitle.equals(activeTitle));

            // With a null activeTitle nothing matches, and the active element is left as it was.
            if (fileTitle.equals(activeTitle)) {
                mActiveDrawerElement = drawerElement;
            }

            mRecordedDrawerElements.add(drawerElement);
        }

        String recordNewSound = mContext.getResources().getString(R.string.record_new_sound);
        // The record row is always added last, after every recording.
        mRecordedDrawerElements.add(new DrawerElement(DrawerElement.RECORD_NEW,
                recordNewSound));

        mAdapter.notifyDataSetChanged();
    }

    private ArrayList<DrawerElement> getRecorded() {
        mRecordedDrawerElements = new ArrayList<>();

        // Null means no recording is marked active.
        updateRecordedSounds(null);

        return mRecordedDrawerElements;
    }

    public void resetDrawer() {
        // Selects the first popular sound through its row view, which must already have been
        // drawn.
        mPopularAdapter.enableFirstSound();
    }

    public DrawerElement getActiveDrawerElement() {
        return mActiveDrawerElement;
    }

    public void setActiveDrawerElement(DrawerElement element) {
        mActiveDrawerElement = element;
    }
}
