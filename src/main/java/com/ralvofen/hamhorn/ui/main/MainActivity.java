/*
 * Hosts a screen made of a toolbar, a navigation drawer whose content sits in menu_container, and
 * a home area in frame_home; both areas are filled with fragments on first creation. Fragments set
 * the toolbar's edit item through changeEditButtonState followed by invalidateOptionsMenu,
 * onCreateOptionsMenu reads that state back, and the saved bundle carries it across recreation.
 * The edit item opens a popup to rename or delete the active recording; a successful rename and
 * any delete refresh the drawer and widget list, then redraw each home-screen widget of
 * HamHornAppWidgetProvider. The analytics manager lives from onStart to onStop.
 */
package com.ralvofen.hamhorn.ui.main;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RemoteViews;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.audio.RecordManager;
import com.ralvofen.hamhorn.audio.RecordingsManager;
import com.ralvofen.hamhorn.audio.SoundAsset;
import com.ralvofen.hamhorn.ui.drawer.DrawerElement;
import com.ralvofen.hamhorn.ui.drawer.DrawerFragment;
import com.ralvofen.hamhorn.ui.drawer.DrawerManager;
import com.ralvofen.hamhorn.ui.home.HomeFragment;
import com.ralvofen.hamhorn.util.AnalyticsManager;
import com.ralvofen.hamhorn.widget.HamHornAppWidgetProvider;
import com.ralvofen.hamhorn.widget.HamHornWidgetManager;
import com.ralvofen.hamhorn.widget.WidgetElement;

import java.io.File;
import java.util.ArrayList;

import pl.tajchert.nammu.Nammu;

public class MainActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener
{
    private static final String TAG = MainActivity.class.getSimpleName();

    @Bind( R.id.drawer )
    DrawerLayout mDrawerLayout;

    @Bind( R.id.menu_container )
    LinearLayout mDrawerMenuContent;

    @Bind( R.id.toolbar )
    Toolbar toolbar;

    private ActionBarDrawerToggle mDrawerToggle;

    /**
     * Edit item visibility, either STATE_GONE or STATE_VISIBLE. It starts hidden and changes only
     * through changeEditButtonState or the restore in onCreate.
     */
    private int mState = STATE_GONE;
    private static final String EDIT_BUTTON_STATE = "EDIT_BUTTON_STATE";
    public static final int STATE_GONE = 0;
    public static final int STATE_VISIBLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        // The content view must exist before ButterKnife.bind, and the bound toolbar and drawer
        // views must exist before prepareToolbar and prepareDrawer use them.
        setContentView( R.layout.activity_main );
        // Nammu is initialized with this activity, and onRequestPermissionsResult forwards every
        // permission result to it.
        Nammu.init( this );
        ButterKnife.bind( this );

        prepareToolbar();
        prepareDrawer();

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream( AudioManager.STREAM_MUSIC );

        // Fragments are added only on first creation. After recreation the fragment manager
        // restores the existing ones, and replacing them would discard the restored HomeFragment
        // with its saved edit flag.
        if( savedInstanceState == null )
        {
            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.menu_container, new DrawerFragment(), DrawerFragment.class.getSimpleName() )
                    .setTransition( FragmentTransaction.TRANSIT_NONE )
                    .commit();

            getSupportFragmentManager().beginTransaction()
                    .replace( R.id.frame_home, new HomeFragment(), HomeFragment.class.getSimpleName() )
                    .setTransition( FragmentTransaction.TRANSIT_NONE )
                    .commit();
        }

        if( savedInstanceState != null )
        {
            // Restores the value written by onSaveInstanceState and invalidates the menu so
            // onCreateOptionsMenu applies it.
            mState = savedInstanceState.getInt( EDIT_BUTTON_STATE );
            invalidateOptionsMenu();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions,
                                            @NonNull int[] grantResults)
    {
        Nammu.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    private void prepareDrawer()
    {
        // The toggle ties the toolbar's navigation icon to the drawer; the open and close string
        // resources are its accessibility descriptions.
        mDrawerToggle = new ActionBarDrawerToggle( this, mDrawerLayout, toolbar,
                R.string.open_drawer, R.string.close_drawer )
        {
            @Override
            public void onDrawerClosed(View drawerView)
            {

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {

            }
        };

        // syncState is posted so it runs on the main thread after onCreate returns, matching the
        // icon to the drawer's open state; onPostCreate syncs it as well.
        mDrawerLayout.post( new Runnable()
        {
            @Override
            public void run()
            {
                mDrawerToggle.syncState();
            }
        } );
        // Registering the toggle as listener lets it animate the icon as the drawer slides.
        mDrawerLayout.setDrawerListener( mDrawerToggle );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putInt( EDIT_BUTTON_STATE, mState );
        super.onSaveInstanceState( outState );
    }

    private void prepareToolbar()
    {
        // setSupportActionBar must come first, because getSupportActionBar returns the
        // toolbar-backed bar only after it.
        setSupportActionBar( toolbar );

        getSupportActionBar().setElevation( 7 );

        getSupportActionBar().setTitle( "" );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );
        getSupportActionBar().setDisplayShowHomeEnabled( true );
        getSupportActionBar().setHomeButtonEnabled( false );
    }

    @Override
    public void onDestroy()
    {
        // Releases three shared manager instances before BaseActivity.onDestroy sets its destroyed
        // flag.
        PlayManager.killInstance();
        RecordManager.killInstance();
        DrawerManager.killInstance();

        super.onDestroy();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Paired with killInstance in onStop, so the analytics manager exists only while the
        // activity is started.
        AnalyticsManager.getInstance( this );
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        AnalyticsManager.killInstance();
    }

    @Override
    public void onBackPressed()
    {
        // With the drawer open, back acts on the drawer first. If the drawer shows DrawerFragment,
        // it closes; if another fragment has replaced it in menu_container, a fresh DrawerFragment
        // is put back while the drawer stays open. Only a closed drawer lets back reach the
        // default handling.
        if( mDrawerLayout != null && mDrawerLayout.isDrawerOpen( mDrawerMenuContent ) )
        {
            Fragment drawerFragment = getSupportFragmentManager().findFragmentById( R.id.menu_container );
            if( drawerFragment != null && drawerFragment instanceof DrawerFragment )
            {
                mDrawerLayout.closeDrawer( mDrawerMenuContent );
            }
            else
            {
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace( R.id.menu_container, new DrawerFragment(), DrawerFragment.class.getSimpleName() )
                        .setTransition( FragmentTransaction.TRANSIT_NONE )
                        .commit();
            }
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        // Syncs the toggle after onCreate and onRestoreInstanceState have run, so the icon matches
        // a drawer restored as open.
        super.onPostCreate( savedInstanceState );
        if( mDrawerToggle != null )
        {
            mDrawerToggle.syncState();
        }
    }

    /**
     * Opens or closes the drawer only when its state differs, and does nothing while the views are
     * unbound. Closing uses closeDrawers, which closes every drawer in the layout.
     */
    public void setDrawerOpen( boolean open )
    {
        if( mDrawerLayout != null && mDrawerMenuContent != null )
        {
            if( open )
            {
                if( !mDrawerLayout.isDrawerOpen( mDrawerMenuContent ) )
                {
                    mDrawerLayout.openDrawer( mDrawerMenuContent );
                }
            }
            else if( mDrawerLayout.isDrawerOpen( mDrawerMenuContent ) )
            {
                mDrawerLayout.closeDrawers();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate( R.menu.main, menu);

        MenuItem editItem = menu.findItem( R.id.action_edit );

        // Values other than the two constants leave the item as the menu resource declares it.
        switch( mState )
        {
            case STATE_GONE:
                editItem.setVisible( false );
                break;

            case STATE_VISIBLE:
                editItem.setVisible( true );
                break;
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch( item.getItemId() )
        {
            case android.R.id.home:

                // Home pops one back stack entry only while the drawer indicator is disabled and
                // the stack is not empty; every item still goes on to super.onOptionsItemSelected.
                if( mDrawerLayout != null && mDrawerToggle != null && !mDrawerToggle.isDrawerIndicatorEnabled() )
                {
                    if( getSupportFragmentManager().getBackStackEntryCount() > 0 )
                    {
                        getSupportFragmentManager().popBackStack();
                    }
                }

                break;

            case R.id.action_edit:
                handleEditClick();
                break;
        }

        return super.onOptionsItemSelected( item );
    }

    public void handleEditClick()
    {
        // Anchors the popup to the toolbar view of the edit item, so it is meant to run while that
        // item is visible. Choices are delivered to this activity's onMenuItemClick.
        final View attachView = findViewById( R.id.action_edit );
        PopupMenu popup = new PopupMenu( this, attachView );
        popup.setOnMenuItemClickListener( this );

        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate( R.menu.edit_actions, popup.getMenu() );

        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        // Returns true when the item was handled; unknown ids return false.
        boolean success = true;

        switch(item.getItemId())
        {
            case R.id.change_name:
                changeName();
                break;

            case R.id.delete:
                delete();
                break;

            default:

                success = false;
                break;
        }

        return success;
    }

    private void changeName()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder( this );
        // Held final so the save listener can read the typed name when the dialog button is
        // pressed.
        final EditText input = new EditText( this );
        input.setSingleLine();

        // The Cancel button has a null listener, so it only dismisses the dialog.
        builder.setTitle( R.string.change_name_modal_title )
                .setView( input )
                .setMessage( getResources().getString( R.string.change_name_modal_message ) )
                .setNegativeButton( getResources().getString( R.string.cancel ), null )
                .setPositiveButton( getResources().getString( R.string.save ), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The active element is read when Save is pressed, not when the dialog
                        // opens.
                        DrawerElement element = DrawerManager.getInstance( getApplicationContext() ).getActiveDrawerElement();

                        RecordingsManager recordingsManager = RecordingsManager.getInstance( getApplicationContext() );

                        // The old file is located from the element's current title, so the
                        // recording path is derived from the display name.
                        File oldFile = new File( recordingsManager.getRecordingPath( element.mTitle ) );

                        String newName = input.getText().toString();
                        String newRecordingPath = recordingsManager.getRecordingPath( newName );
                        // The element's sound file is not changed here, and widgets still store
                        // this value, so it is what they are matched against below.
                        String oldSoundFile = element.mSoundFile;
                        File newFile = new File( newRecordingPath );

                        // An empty name, a name whose file already exists, or a rename that
                        // fails is ignored and nothing changes.
                        if( newName.length() > 0 && !newFile.exists() && oldFile.renameTo( newFile ) )
                        {
                            // Only the title changes on the element. The player is pointed at the
                            // renamed file, and the drawer and widget lists are rebuilt with the
                            // new name before any widget is redrawn.
                            element.mTitle = newName;

                            PlayManager.getInstance( getApplicationContext() ).setSound( newRecordingPath, newName );

                            DrawerManager dm = DrawerManager.getInstance( getApplicationContext() );
                            dm.updateRecordedSounds( newName );

                            HamHornWidgetManager hamHornWidgetManager = HamHornWidgetManager.getInstance( getApplicationContext() );
                            hamHornWidgetManager.updateList();

                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( getApplicationContext() );

                            ComponentName thisWidget = new ComponentName( getApplicationContext(), HamHornAppWidgetProvider.class );
                            int[] appWidgetIds = appWidgetManager.getAppWidgetIds( thisWidget );

                            // Every placed widget is visited. One storing the old sound file is
                            // redrawn from the updated list entry at its stored index; for
                            // example, index 2 shows the title and file of list entry 2. Widgets
                            // storing another sound are left as they are. Missing keys default to
                            // the air horn, index 0 and the widget_2x2_3x3 layout.
                            for ( int appWidgetId : appWidgetIds )
                            {
                                Bundle options = HamHornWidgetManager.getOptionsFromWidget( appWidgetId );
                                if( options != null )
                                {
                                    String soundFile = options.getString( HamHornWidgetManager.WIDGET_SOUND_FILE, SoundAsset.AIR_HORN );
                                    int listCounter = options.getInt( HamHornWidgetManager.WIDGET_LIST_COUNTER, 0 );
                                    int layout = options.getInt( HamHornWidgetManager.WIDGET_LAYOUT, R.layout.widget_2x2_3x3 );

                                    if( oldSoundFile.equals( soundFile ) )
                                    {
                                        WidgetElement widgetElement = hamHornWidgetManager.getList().get( listCounter );

                                        RemoteViews remoteViews = hamHornWidgetManager.refreshRemoteView( layout,
                                                widgetElement.getTitle(),
                                                listCounter,
                                                appWidgetId, widgetElement.getSoundFile(), widgetElement.getType() );

                                        appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
                                    }

                                }
                                else
                                {
                                    // A widget with no stored options is reset to the air horn
                                    // sound asset in the default layout.
                                    RemoteViews remoteViews = hamHornWidgetManager.refreshRemoteView( R.layout.widget_2x2_3x3, getResources().getString( R.string.sound_rap_air_horn) , 0, appWidgetId, SoundAsset.AIR_HORN, DrawerElement.SOUND_ASSET );
                                    appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
                                }
                            }
                        }
                    }
                });

        builder.show();
    }

    private boolean delete()
    {
        DrawerManager dm = DrawerManager.getInstance( this );
        HamHornWidgetManager hamHornWidgetManager = HamHornWidgetManager.getInstance( this );

        // The active element's sound file is taken as the path of the recording to delete.
        String path = dm.getActiveDrawerElement().mSoundFile;

        boolean successfulDelete = RecordingsManager.getInstance( this ).deleteFromPath( path );

        // The drawer and widget lists are rebuilt whether or not the file was removed; the result
        // of deleteFromPath is only returned.
        dm.updateRecordedSounds( null );
        dm.resetDrawer();
        hamHornWidgetManager.updateList();

        ArrayList<WidgetElement> soundList = new ArrayList<>();
        soundList.addAll( hamHornWidgetManager.getList() );

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( getApplicationContext() );

        ComponentName thisWidget = new ComponentName( getApplicationContext(), HamHornAppWidgetProvider.class );
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds( thisWidget );

        for( int appWidgetId : appWidgetIds )
        {
            Bundle options = HamHornWidgetManager.getOptionsFromWidget( appWidgetId );
            if( options != null )
            {
                int listCounter = options.getInt( HamHornWidgetManager.WIDGET_LIST_COUNTER, 0 );
                int layout = options.getInt( HamHornWidgetManager.WIDGET_LAYOUT, R.layout.widget_2x2_3x3 );
                // A missing type defaults to SOUND_ASSET, the same type used for the air horn
                // fallback.
                int soundType = options.getInt( HamHornWidgetManager.WIDGET_SOUND_TYPE, DrawerElement.SOUND_ASSET );

                // A recording widget whose sound is still listed follows it to its new index
                String soundFile = options.getString( HamHornWidgetManager.WIDGET_SOUND_FILE, SoundAsset.AIR_HORN );
                // The loop does not stop at a match, so the last matching index wins. For example,
                // a recording widget stored at index 4 whose entry slid to index 3 after an
                // earlier entry was deleted ends with listCounter 3.
                for( int i = 0; soundType == DrawerElement.CUSTOM_SOUND && i < soundList.size(); i++ )
                {
                    if( soundList.get( i ).getSoundFile().equals( soundFile ) )
                    {
                        listCounter = i;
                    }
                }

                // A recording widget pointing past the end of the shortened list moves back one entry
                if( soundType == DrawerElement.CUSTOM_SOUND && listCounter >= soundList.size() )
                {
                    // For example, a widget on the deleted last entry at index 4 finds no match
                    // once the list shrinks to four entries, so 4 >= 4 and it shows index 3. Sound
                    // asset widgets keep their stored index.
                    listCounter--;
                }

                WidgetElement widgetElement = soundList.get( listCounter );

                RemoteViews remoteViews = hamHornWidgetManager.refreshRemoteView( layout,
                        widgetElement.getTitle(),
                        listCounter, appWidgetId, widgetElement.getSoundFile(), widgetElement.getType() );

                appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
            }
            else
            {
                // As in changeName, a widget with no stored options is reset to the air horn.
                RemoteViews remoteViews = hamHornWidgetManager.refreshRemoteView( R.layout.widget_2x2_3x3,
                        getResources().getString( R.string.sound_rap_air_horn ), 0, appWidgetId, SoundAsset.AIR_HORN,
                        DrawerElement.SOUND_ASSET );
                appWidgetManager.updateAppWidget( appWidgetId, remoteViews );
            }
        }

        return successfulDelete;
    }

    public void changeEditButtonState( int state )
    {
        // Only stores the value; callers follow it with invalidateOptionsMenu so
        // onCreateOptionsMenu applies it.
        mState = state;
    }

    public int getEditButtonState()
    {
        // HomeFragment reads this in onPause to decide whether the item must come back on resume.
        return mState;
    }
}
