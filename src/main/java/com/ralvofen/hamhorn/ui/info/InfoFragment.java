/*
 * Shows an information screen whose text list is rendered from a fixed HTML string, with a rate
 * button that opens the app's store listing. Each time the fragment starts, it refills the list
 * and hides the activity's edit menu item. It then asks for the menu to be rebuilt so the change
 * shows.
 */
package com.ralvofen.hamhorn.ui.info;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.ui.main.MainActivity;

public class InfoFragment extends Fragment
{
    /**
     * Four entries joined by double line breaks; Html.fromHtml turns the font tags and character
     * entities into styled text.
     */
    private static final String sInfoListString =
            "<font color=#9adc54>&#8226;</font> More sounds"
            + "<br/><br/>"
            + "<font color=#9adc54>&#8226;</font> Recording options"
            + "<br/><br/>"
            + "<font color=#9adc54>&#8226;</font> Helpful features"
            + "<br/><br/>"
            + "<font color=#9adc54>&#8226;</font> And more";

    @Bind( R.id.info_list )
    TextView mInfoList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate( R.layout.fragment_info, container, false );
        ButterKnife.bind( this, view );
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, after the views were bound in onCreateView, so the edit item is
        // hidden again whenever this screen returns.
        prepareViews();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void prepareViews()
    {
        mInfoList.setText( Html.fromHtml( sInfoListString ) );

        MainActivity activity = (MainActivity) getActivity();
        activity.changeEditButtonState( MainActivity.STATE_GONE );
        activity.invalidateOptionsMenu();
    }

    @OnClick( R.id.rate_button )
    public void onRateClick()
    {
        Uri uri = Uri.parse( "market://details?id=" + getActivity().getPackageName() );

        Intent goToMarket = new Intent( Intent.ACTION_VIEW, uri );
        try
        {
            startActivity( goToMarket );
        }
        catch( ActivityNotFoundException e )
        {
            Toast.makeText( getActivity(),
                    R.string.couldnt_launch_market,
                    Toast.LENGTH_LONG ).show();
        }
    }
}
