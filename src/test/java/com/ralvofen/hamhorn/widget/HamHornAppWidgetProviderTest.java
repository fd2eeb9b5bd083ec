/*
 * Drives one home-screen widget through the sound list with its next, previous and play buttons,
 * checking the shown title and what plays, and checks that a later onUpdate call leaves the
 * current selection in place.
 */
package com.ralvofen.hamhorn.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;

import com.ralvofen.hamhorn.HamHornTestCase;
import com.ralvofen.hamhorn.R;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

public class HamHornAppWidgetProviderTest extends HamHornTestCase {

    @Test
    public void widgetStepsThroughAllSoundsAndPlaysTheShownOne() throws Exception {
        // The file is written before the widget is created, and the name Recording_1.3gp is later
        // shown as "Recording 1".
        writeRecording("Recording_1.3gp", 1000);
        int widget = createWidget();
        assertEquals("Air Horn", widgetTitle(widget));

        clickWidget(widget, R.id.widget_next);
        assertEquals("Ham", widgetTitle(widget));
        clickWidget(widget, R.id.widget_play);
        assertPlaying("ham.wav");

        // A later update keeps what the widget shows.
        new HamHornAppWidgetProvider().onUpdate(context, AppWidgetManager.getInstance(context), new int[]{widget});
        assertEquals("Ham", widgetTitle(widget));

        // Two steps back from Ham pass Air Horn and land on Recording 1, so the order relied on is
        // Recording 1, Air Horn, Ham.
        clickWidget(widget, R.id.widget_previous);
        clickWidget(widget, R.id.widget_previous);
        assertEquals("Recording 1", widgetTitle(widget));
        clickWidget(widget, R.id.widget_play);
        // A recording is expected to play from its file's absolute path, wrapped as a Robolectric
        // DataSource, while ham.wav is checked by its name alone.
        assertPlaying(DataSource.toDataSource(recordingFile("Recording_1.3gp").getAbsolutePath()));

        clickWidget(widget, R.id.widget_next);
        assertEquals("Air Horn", widgetTitle(widget));
    }
}
