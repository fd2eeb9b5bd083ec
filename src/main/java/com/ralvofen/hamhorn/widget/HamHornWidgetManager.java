/*
 * Keeps, for every home-screen widget, the list of sounds it can step through and the options it
 * was last drawn with. The single instance builds its list on creation from the drawer's built-in
 * sections and the recordings on disk, and updateList must run again whenever recordings change.
 * refreshRemoteView records a widget's options in a static map. It also bakes the same options
 * into the intents of the widget's three buttons, which HamHornAppWidgetProvider reads back.
 */
package com.ralvofen.hamhorn.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.RecordingsManager;
import com.ralvofen.hamhorn.ui.drawer.DrawerElement;
import com.ralvofen.hamhorn.ui.drawer.sections.Other;
import com.ralvofen.hamhorn.ui.drawer.sections.Popular;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Singleton holding the list the widgets step through, and each widget's options.
 */
public class HamHornWidgetManager {

    public static final String WIDGET_TITLE = "WIDGET_TITLE";
    public static final String WIDGET_SOUND_FILE = "WIDGET_SOUND_FILE";
    public static final String WIDGET_LIST_COUNTER = "WIDGET_LIST_COUNTER";
    public static final String WIDGET_LAYOUT = "WIDGET_LAYOUT";
    public static final String WIDGET_SOUND_TYPE = "WIDGET_SOUND_TYPE";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HamHornWidgetManager sInstance = null;
    /**
     * Keyed by appWidgetId and held in memory only; nothing writes it to storage, so it is empty
     * after a process restart.
     */
    private static final SparseArray<Bundle> sWidgetOptions = new SparseArray<>();

    private Context mContext;
    private ArrayList<WidgetElement> mList = new ArrayList<>();

    public static HamHornWidgetManager getInstance(Context context) {
        if (sInstance == null) {
            // The application context is kept, so this long-lived object holds no activity.
            sInstance = new HamHornWidgetManager(context.getApplicationContext());
        }

        return sInstance;
    }

    private HamHornWidgetManager(Context context) {
        mContext = context;
        // Fills the list at creation, so getList never returns an unbuilt list.
        updateList();
    }

    /**
     * Options of the widget as last drawn by refreshRemoteView, or null when none are kept.
     */
    public static Bundle getOptionsFromWidget(int appWidgetId) {
        return sWidgetOptions.get(appWidgetId);
    }

    /**
     * Popular's sounds, then Other's, then the recordings oldest first. A rename keeps a file's
     * time, so a recording keeps its index.
     */
    public void updateList() {
        // Cleared first so a rebuild replaces every entry instead of appending duplicates.
        mList.clear();

        ArrayList<DrawerElement> builtIn = Popular.getDrawerList(mContext);
        builtIn.addAll(Other.getDrawerList(mContext));
        for (DrawerElement element : builtIn) {
            mList.add(new WidgetElement(element.mTitle, element.mSoundFile, element.mType));
        }

        final RecordingsManager rm = RecordingsManager.getInstance(mContext);
        ArrayList<String> recordings = rm.getAllRecordings();
        // Compares modification times in milliseconds, so Recording_1 written at 1000 sorts before
        // Recording_2 at 2000. A missing file reads as 0, and equal times keep their order because
        // the sort is stable.
        Collections.sort(recordings, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Long.compare(new File(rm.getRecordingsDirectory() + a).lastModified(),
                        new File(rm.getRecordingsDirectory() + b).lastModified());
            }
        });

        for (String fileName : recordings) {
            String title = rm.fileNameToTitle(fileName);
            // The stored path is built from the title, not from fileName; for example,
            // Recording_1.3gp gives the title Recording 1.
            mList.add(new WidgetElement(title, rm.getRecordingPath(title), DrawerElement.CUSTOM_SOUND));
        }
    }

    public ArrayList<WidgetElement> getList() {
        // Returns the live list, not a copy, so holders see every later updateList.
        return mList;
    }

    /**
     * Keeps the options for appWidgetId and returns the widget's views showing title, with play,
     * previous and next sending those options to HamHornAppWidgetProvider.
     */
    public RemoteViews refreshRemoteView(int layout, String title, int listCounter, int appWidgetId,
                                         String soundFile, int type) {
        Bundle options = new Bundle();
        options.putString(WIDGET_TITLE, title);
        options.putString(WIDGET_SOUND_FILE, soundFile);
        options.putInt(WIDGET_LIST_COUNTER, listCounter);
        options.putInt(WIDGET_LAYOUT, layout);
        options.putInt(WIDGET_SOUND_TYPE, type);
        // Stored before the views are built, so onUpdate can redraw this widget from the same
        // values.
        sWidgetOptions.put(appWidgetId, options);

        RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layout);
        remoteViews.setTextViewText(R.id.widget_title, title);
        remoteViews.setOnClickPendingIntent(R.id.widget_play,
                getBroadcast(HamHornAppWidgetProvider.ACTION_PLAY, appWidgetId, options));
        remoteViews.setOnClickPendingIntent(R.id.widget_previous,
                getBroadcast(HamHornAppWidgetProvider.ACTION_PREVIOUS, appWidgetId, options));
        remoteViews.setOnClickPendingIntent(R.id.widget_next,
                getBroadcast(HamHornAppWidgetProvider.ACTION_NEXT, appWidgetId, options));

        return remoteViews;
    }

    /**
     * All three buttons share appWidgetId as request code, and their different actions keep the
     * PendingIntents apart. FLAG_UPDATE_CURRENT swaps the extras of an existing one for the new
     * options on each redraw.
     */
    private PendingIntent getBroadcast(String action, int appWidgetId, Bundle options) {
        Intent intent = new Intent(mContext, HamHornAppWidgetProvider.class)
                .setAction(action)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtras(options);

        return PendingIntent.getBroadcast(mContext, appWidgetId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
