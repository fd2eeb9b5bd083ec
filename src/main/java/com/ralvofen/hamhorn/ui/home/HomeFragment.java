/*
 * Shows a play button that calls PlayManager.playSound as soon as it is pressed. While paused, the
 * fragment hides the activity's edit menu item and records in shouldResumeWithEdit whether it was
 * visible, then shows it again on resume. The flag is saved with the instance state, so a
 * recreated fragment keeps it. Each change to the activity's edit state is followed by
 * invalidateOptionsMenu so the menu is rebuilt.
 */
package com.ralvofen.hamhorn.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.ui.main.MainActivity;

public class HomeFragment extends Fragment
{
    @Bind( R.id.play_button )
    Button mPlayButton;

    /**
     * Set by onPause from the activity's edit state and read by onResume; true means the edit item
     * was visible before the pause.
     */
    public boolean shouldResumeWithEdit = false;
    private static final String RESUME_WITH_EDIT = "RESUME_WITH_EDIT";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.fragment_home, container, false);
        ButterKnife.bind( this, view );
        // onPause has already hidden the edit button when the activity saves its state, so the
        // flag is kept here for the recreated fragment.
        if( savedInstanceState != null )
        {
            shouldResumeWithEdit = savedInstanceState.getBoolean( RESUME_WITH_EDIT );
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState( outState );
        outState.putBoolean( RESUME_WITH_EDIT, shouldResumeWithEdit );
    }

    @Override
    public void onPause()
    {
        MainActivity activity = (MainActivity) getActivity();
        if( activity.getEditButtonState() == MainActivity.STATE_VISIBLE )
        {
            activity.changeEditButtonState( MainActivity.STATE_GONE );
            shouldResumeWithEdit = true;
            activity.invalidateOptionsMenu();
        }
        else
        {
            // Cleared when the item was already hidden, so a true value from an earlier pause
            // cannot bring it back.
            shouldResumeWithEdit = false;
        }

        super.onPause();
    }

    @Override
    public void onResume()
    {
        if( shouldResumeWithEdit )
        {
            MainActivity activity = (MainActivity) getActivity();
            activity.changeEditButtonState( MainActivity.STATE_VISIBLE );
            activity.invalidateOptionsMenu();
        }
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        mPlayButton.setOnTouchListener( new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch( event.getAction() )
                {
                    case MotionEvent.ACTION_DOWN:
                        // The sound starts on press, not on release. The selected state gives the
                        // pressed look until the finger lifts or the gesture is cancelled.
                        mPlayButton.setSelected( true );
                        PlayManager.getInstance( getActivity() ).playSound();

                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mPlayButton.setSelected( false );
                        break;
                }

                // Returning true consumes every event, so the button's own touch handling never
                // runs.
                return true;
            }
        } );
    }
}
