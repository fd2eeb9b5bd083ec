/*
 * Adapts one section of the navigation drawer, turning a list of DrawerElements into
 * DrawerElementView rows. It sits inside a SeparatedListAdapter parent and forwards its change
 * notices there, so the whole sectioned list redraws. It remembers the row view at position 0, so
 * enableFirstSound can run the same selection path as a tap on that row.
 */
package com.ralvofen.hamhorn.ui.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.ui.main.MainActivity;
import com.ralvofen.hamhorn.util.SeparatedListAdapter;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {

    private static final String TAG = DrawerAdapter.class.getSimpleName();

    private final Context mContext;
    private final MainActivity mActivity;
    private final LayoutInflater mInflater;
    /**
     * Set only when getView runs for position 0, so it stays null until the list has been drawn.
     */
    private DrawerElementView mFirstDrawerElement;

    private ArrayList<DrawerElement> mData;
    private SeparatedListAdapter<DrawerAdapter> mParentAdapter;

    public DrawerAdapter(MainActivity activity, ArrayList<DrawerElement> data,
                         SeparatedListAdapter<DrawerAdapter> parentAdapter) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mInflater = LayoutInflater.from(mContext);
        mData = data;
        mParentAdapter = parentAdapter;
    }

    // Selects the first sound through the view of the first element
    public void enableFirstSound() {
        // Going through the view runs the full tap path: active element, PlayManager, edit button
        // and analytics.
        mFirstDrawerElement.handleSoundClick(mData.get(0), this, PlayManager.getInstance(mContext));
    }

    public void notifyActiveSoundChanged() {
        mParentAdapter.notifyActiveSoundChanged();
    }

    /**
     * Only this section's elements are cleared.
     */
    public void setNoActiveSound() {
        for (DrawerElement e : mData) {
            e.mIsActive = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Forwarded to the parent, the adapter that holds every section, instead of notifying this
        // one alone.
        mParentAdapter.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public DrawerElement getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerElement element = getItem(position);

        DrawerElementView drawerElementView;
        if (convertView == null) {
            drawerElementView = (DrawerElementView) mInflater.inflate(R.layout.item_drawer_element, parent, false);
        } else {
            // A recycled row still shows its old element until prepareFromElement rebinds it
            // below.
            drawerElementView = (DrawerElementView) convertView;
        }

        assert drawerElementView != null;

        if (position == 0) {
            mFirstDrawerElement = drawerElementView;
        }

        drawerElementView.prepareFromElement(element, this, mActivity);

        return drawerElementView;
    }
}
