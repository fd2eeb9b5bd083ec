/*
 * Builds the drawer panel. The list takes its adapter from DrawerManager, with this fragment as
 * the listener that draws section headers. The info button swaps this fragment for InfoFragment
 * inside menu_container. The swap is not added to the back stack, so going back is left to the
 * activity.
 */
package com.ralvofen.hamhorn.ui.drawer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.ui.info.InfoFragment;
import com.ralvofen.hamhorn.util.SeparatedListAdapter;

/**
 * The drawer's panel: the sound list in its sections, and the entry that shows InfoFragment in
 * its place. MainActivity.onBackPressed puts this fragment back.
 */
public class DrawerFragment extends Fragment implements SeparatedListAdapter.SeparatedAdapterListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        ListView list = (ListView) view.findViewById(R.id.drawer_list);
        // Passing this makes getHeaderView below the source of every section header row the
        // adapter shows.
        list.setAdapter(DrawerManager.getInstance(getActivity()).getAdapter(this));

        view.findViewById(R.id.info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replacing rather than adding leaves one fragment in menu_container, and the
                // simple class name is the tag it can be found by later.
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.menu_container, new InfoFragment(), InfoFragment.class.getSimpleName())
                        .setTransition(FragmentTransaction.TRANSIT_NONE)
                        .commit();
            }
        });

        return view;
    }

    @Override
    public View getHeaderView(String tagName, View convertView, ViewGroup parent) {
        // A recycled header is reused as is; a new one is inflated only when the list has none to
        // give back.
        TextView header = (TextView) convertView;
        if (header == null) {
            header = (TextView) LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
        }

        header.setText(tagName);
        return header;
    }
}
