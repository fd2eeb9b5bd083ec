/*
 * Draws home-screen widgets and answers their button broadcasts. Each widget's view comes from
 * HamHornWidgetManager.refreshRemoteView, which also stores the widget's options and puts them as
 * extras on the play, previous and next intents. onReceive reads those extras back, so a click
 * acts on what was drawn. Previous and next move an index through the manager's current list and
 * redraw the widget.
 */
package com.ralvofen.hamhorn.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.audio.SoundAsset;
import com.ralvofen.hamhorn.ui.drawer.DrawerElement;

import java.util.ArrayList;

/**
 * Home-screen widget: a sound's title, a play button, and previous and next buttons that step
 * through HamHornWidgetManager's list.
 */
public class HamHornAppWidgetProvider extends AppWidgetProvider {

    /**
     * These are custom actions that super.onReceive does not act on, so only the branches in
     * onReceive handle them.
     */
    public static final String ACTION_PLAY = "com.ralvofen.hamhorn.widget.PLAY";
    public static final String ACTION_PREVIOUS = "com.ralvofen.hamhorn.widget.PREVIOUS";
    public static final String ACTION_NEXT = "com.ralvofen.hamhorn.widget.NEXT";

    /**
     * Widgets with kept options are drawn from them; the others show the air horn at index 0.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        HamHornWidgetManager manager = HamHornWidgetManager.getInstance(context);

        for (int appWidgetId : appWidgetIds) {
            // Options live only in memory, so after the process restarts every widget falls back
            // to the defaults below.
            Bundle options = HamHornWidgetManager.getOptionsFromWidget(appWidgetId);
            if (options == null) {
                options = new Bundle();
                options.putString(HamHornWidgetManager.WIDGET_TITLE, context.getString(R.string.sound_rap_air_horn));
                options.putString(HamHornWidgetManager.WIDGET_SOUND_FILE, SoundAsset.AIR_HORN);
            }

            // Missing keys take the defaults: counter 0, the 2x2_3x3 layout and the asset type,
            // which the fallback bundle relies on.
            appWidgetManager.updateAppWidget(appWidgetId, manager.refreshRemoteView(
                    options.getInt(HamHornWidgetManager.WIDGET_LAYOUT, R.layout.widget_2x2_3x3),
                    options.getString(HamHornWidgetManager.WIDGET_TITLE),
                    options.getInt(HamHornWidgetManager.WIDGET_LIST_COUNTER, 0),
                    appWidgetId,
                    options.getString(HamHornWidgetManager.WIDGET_SOUND_FILE),
                    options.getInt(HamHornWidgetManager.WIDGET_SOUND_TYPE, DrawerElement.SOUND_ASSET)));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first so the system's update broadcast still reaches onUpdate.
        super.onReceive(context, intent);

        String action = intent.getAction();
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        if (ACTION_PLAY.equals(action)) {
            // Set the sound the way a drawer row does, then play it.
            int type = intent.getIntExtra(HamHornWidgetManager.WIDGET_SOUND_TYPE, DrawerElement.SOUND_ASSET);
            PlayManager pm = PlayManager.getInstance(context);
            pm.setSound(intent.getStringExtra(HamHornWidgetManager.WIDGET_SOUND_FILE),
                    intent.getStringExtra(HamHornWidgetManager.WIDGET_TITLE));
            // True only for assets; recordings carry CUSTOM_SOUND and a full file path.
            pm.setSoundSource(type == DrawerElement.SOUND_ASSET);
            pm.playSound();
        } else if (ACTION_PREVIOUS.equals(action) || ACTION_NEXT.equals(action)) {
            HamHornWidgetManager manager = HamHornWidgetManager.getInstance(context);
            ArrayList<WidgetElement> list = manager.getList();

            int step = ACTION_NEXT.equals(action) ? 1 : -1;
            int listCounter = intent.getIntExtra(HamHornWidgetManager.WIDGET_LIST_COUNTER, 0) + step;
            // Wrap around at both ends.
            listCounter = (listCounter + list.size()) % list.size();

            WidgetElement element = list.get(listCounter);
            // The counter comes from the click's extras, but the entry comes from the list as it
            // is now, so a list rebuilt since the last draw is read at the new index.
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, manager.refreshRemoteView(
                    intent.getIntExtra(HamHornWidgetManager.WIDGET_LAYOUT, R.layout.widget_2x2_3x3),
                    element.getTitle(), listCounter, appWidgetId, element.getSoundFile(), element.getType()));
        }
    }
}
