/*
 * Builds the drawer entries for the popular section: two sound-asset entries with resource titles
 * and audio file names, returned in a fresh list on each call.
 */
package com.ralvofen.hamhorn.ui.drawer.sections;

import android.content.Context;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.ui.drawer.DrawerElement;

import java.util.ArrayList;

public class Popular
{
    public static ArrayList<DrawerElement> getDrawerList(Context context)
    {
        ArrayList<DrawerElement> list = new ArrayList<>();

        String title = context.getResources().getString( R.string.sound_rap_air_horn );
        // Only this first entry calls setActive(true); the second entry does not.
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title ).setActive( true )
            .setSoundFile( "air_horn.mp3" ) );

        title = context.getResources().getString( R.string.sound_ham );
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title )
            .setSoundFile( "ham.wav" ) );

        return list;
    }
}
