/*
 * Flattens several drawer sub-adapters into one list, showing each section as a header row
 * followed by its sub-adapter's rows. headers keeps the section order and sections maps each title
 * to its adapter. Every position lookup walks the headers in order, subtracting each section's
 * item count plus one for its header. Header views come from the listener and item views from the
 * sub-adapters, and every section change notifies observers.
 */
package com.ralvofen.hamhorn.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.ralvofen.hamhorn.ui.drawer.DrawerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SeparatedListAdapter<T extends DrawerAdapter> extends BaseAdapter {

    /**
     * Keyed by the same title strings that headers holds in display order.
     */
    private final Map<String, T> sections        = new HashMap<String, T>();
    private final List<String>   headers         = new ArrayList<String>();
    private final SeparatedAdapterListener adapterListener;

    /**
     * Row type 0 is reserved for headers; item types are numbered from 1 upward.
     */
    private static final int TYPE_SECTION_HEADER = 0;

    public void clear() {
        this.sections.clear();
        this.headers.clear();
        this.notifyDataSetChanged();
    }

    protected int getListHeaderResource() {
        return android.R.layout.simple_list_item_1;
    }

    public void addSection(String section, T adapter) {
        this.headers.add(section);
        this.sections.put(section, adapter);
        this.notifyDataSetChanged();
    }

    /**
     * Inserts the title at sectionPosition in display order, shifting later sections down.
     */
    public void addSection(int sectionPosition, String section, T adapter) {
        this.headers.add(sectionPosition, section);
        this.sections.put(section, adapter);
        this.notifyDataSetChanged();
    }

    public void removeSection(String section) {
        this.headers.remove(section);
        this.sections.remove(section);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the active-sound mark in every sub-adapter, visiting them in map order.
     */
    public void notifyActiveSoundChanged() {
        // Set no active sound for all the sub adapters
        Set<String> keys = sections.keySet();
        for(String key : keys) {
            T section = sections.get(key);
            section.setNoActiveSound();
        }
    }

    public SeparatedListAdapter(SeparatedAdapterListener listener) {
        this.adapterListener = listener;
    }

    @Override
    public Object getItem(int position) {
        for (int i = 0; i < this.headers.size(); i++) {
            String header = headers.get(i);
            Adapter subAdapter = sections.get(header);
            // Each section occupies its item count plus one header row.
            int size = subAdapter.getCount() + 1;

            // For example, with sections of 2 and 3 items, position 0 is the first header and 1-2
            // are its items; position 3 becomes 0 in the next pass, so it is the second header,
            // and 4-6 are that section's items. Position 7 or beyond runs past every section and
            // yields null.
            if (position == 0) {
                return header;
            } else if (position < size) {
                return subAdapter.getItem(position - 1);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (Adapter adapter : this.sections.values()) {
            total += adapter.getCount() + 1;
        }
        return total;
    }

    public int getSectionCount() {
        return this.headers.size();
    }

    public T getSection(String headerTag) {
        return sections.get(headerTag);
    }

    public Iterable<T> getSections() {
        return sections.values();
    }

    @Override
    public int getViewTypeCount() {
        // A base of 2 covers header type 0 and leaves room for item types running from 1 up to the
        // sum of all sections' type counts.
        int total = 2;
        for (Adapter adapter : this.sections.values()) {
            total += adapter.getViewTypeCount();
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 1;
        for (int i = 0; i < this.headers.size(); i++) {
            String header = headers.get(i);
            Adapter subAdapter = sections.get(header);
            int size = subAdapter.getCount() + 1;

            if (position == 0) {
                return TYPE_SECTION_HEADER;
            } else if (position < size) {
                return type + subAdapter.getItemViewType(position - 1);
            }
            position -= size;
            // Shifts the offset so the next section's types don't overlap; a first section with
            // one type uses 1, and the next section then starts at 2.
            type += subAdapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows can't be selected; positions past the end give -1 and so count as enabled.
        return getItemViewType(position) != TYPE_SECTION_HEADER;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (int i = 0; i < this.headers.size(); i++) {
            String header = headers.get(i);
            Adapter subAdapter = sections.get(header);
            int size = subAdapter.getCount() + 1;

            if (position == 0) {
                // Because getItemViewType separates headers from items, ListView hands back a
                // convertView of the matching kind here.
                return adapterListener.getHeaderView(header, convertView, parent);
            } else if (position < size) {
                return subAdapter.getView(position - 1, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The flat position doubles as the id, so ids shift whenever sections are added or
        // removed.
        return position;
    }

    /**
     * Listener so the SeparatedListAdapter can get header views. The view logic isn't in the
     * adapter itself.
     */
    public static interface SeparatedAdapterListener {
        public View getHeaderView(String tagName, View convertView, ViewGroup parent);
    }

}
