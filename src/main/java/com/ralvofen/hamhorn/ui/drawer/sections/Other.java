/*
 * Builds the drawer entries for one sound section. It makes four sound-asset entries, each titled
 * from a string resource and tied to an audio file name, and returns them in the order they are
 * added.
 */
package com.ralvofen.hamhorn.ui.drawer.sections;

import android.content.Context;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.ui.drawer.DrawerElement;

import java.util.ArrayList;

public class Other
{
    /**
     * Returns a new list on each call. The Context is used only to look up the localized titles.
     * The title variable is reused, and each DrawerElement receives its own string at
     * construction.
     */
    public static ArrayList<DrawerElement> getDrawerList(Context context)
    {
        ArrayList<DrawerElement> list = new ArrayList<>();

        String title = context.getResources().getString( R.string.movie_horn );
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title )
            .setSoundFile( "movie_horn.mp3" ) );

        title = context.getResources().getString( R.string.sad_trombone );
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title )
            .setSoundFile( "sad_trombone.mp3" ) );

        title = context.getResources().getString( R.string.uncle_nick );
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title )
            .setSoundFile( "nick_giggle.mp3" ) );

        title = context.getResources().getString( R.string.wilhelm );
        list.add( new DrawerElement( DrawerElement.SOUND_ASSET, title )
            .setSoundFile( "wilhelm_scream.mp3" ) );

        return list;
    }
}
