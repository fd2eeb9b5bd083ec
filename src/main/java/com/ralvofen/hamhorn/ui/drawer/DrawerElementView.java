/*
 * Row view for the navigation drawer that draws one DrawerElement and handles taps on it.
 * prepareFromElement rebinds the row each time the adapter hands it out. A tap on a sound row
 * makes it DrawerManager's active element, sets PlayManager's sound and source, updates
 * MainActivity's edit button and menu, returns to the home screen if another screen is showing,
 * and logs the choice. A tap on the record row opens RecordFragment instead. For every type the
 * drawer closes afterwards.
 */
package com.ralvofen.hamhorn.ui.drawer;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.audio.PlayManager;
import com.ralvofen.hamhorn.ui.home.HomeFragment;
import com.ralvofen.hamhorn.ui.main.MainActivity;
import com.ralvofen.hamhorn.ui.record.RecordFragment;
import com.ralvofen.hamhorn.util.AnalyticsManager;
import com.ralvofen.hamhorn.util.HamHornTextView;
import com.ralvofen.hamhorn.util.TypeFaceManager;

public class DrawerElementView extends RelativeLayout {

    @Bind(R.id.title)
    HamHornTextView mTitle;

    @Bind(R.id.attribute)
    TextView mAuthor;

    @Bind(R.id.indicator)
    View mIndicator;

    @Bind(R.id.record_button)
    RelativeLayout mRecordButton;

    private MainActivity mMainActivity;
    private Context mContext;
    /**
     * Reset on each bind and set by setAuthor; setType reads it, so setAuthor must run first.
     */
    private boolean mHasAuthor;

    public DrawerElementView(Context context) {
        super(context);
        mContext = context;
    }

    public DrawerElementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DrawerElementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Bound after inflation so the child views already exist.
        ButterKnife.bind(this);
    }

    public void prepareFromElement(DrawerElement element, DrawerAdapter adapter, MainActivity activity) {
        mMainActivity = activity;
        // Cleared because a recycled row may have shown an author before.
        mHasAuthor = false;

        setTitle(element.mTitle);
        setAuthor(element.mAuthor);
        setType(element.mType, element.mIsActive);
        setOnClick(element, adapter);
    }

    private void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * A null author leaves old text in place, but setType then hides the field.
     */
    private void setAuthor(String author) {
        if (author != null) {
            mAuthor.setText("By " + author);
            mHasAuthor = true;
        }
    }

    private void setType(int type, boolean active) {
        switch (type) {
            case DrawerElement.SOUND_ASSET:
            case DrawerElement.CUSTOM_SOUND:
                // Active rows use the orange colour and typeface variant 2; inactive rows use the
                // default colour and variant 1.
                if (active) {
                    mIndicator.setVisibility(View.VISIBLE);

                    if (mHasAuthor) { mAuthor.setVisibility(View.VISIBLE); }
                    else { mAuthor.setVisibility(View.GONE); }

                    mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.carrot_orange));
                    mTitle.setTypeface(TypeFaceManager.createTypeface(mContext, 2));
                } else {
                    mIndicator.setVisibility(View.INVISIBLE);
                    mAuthor.setVisibility(View.GONE);
                    mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));
                    mTitle.setTypeface(TypeFaceManager.createTypeface(mContext, 1));
                }

                // Only the record row shows the record button.
                mRecordButton.setVisibility(View.GONE);
                break;
            case DrawerElement.RECORD_NEW:
                mIndicator.setVisibility(View.INVISIBLE);
                mAuthor.setVisibility(View.GONE);
                mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.default_text_color));
                mTitle.setTypeface(TypeFaceManager.createTypeface(mContext, 1));
                mRecordButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setOnClick(final DrawerElement element, final DrawerAdapter adapter) {
        // A new listener on each bind captures the current element rather than the one from a
        // recycled row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleOnClick(element, adapter);
            }
        });
    }

    private void handleOnClick(DrawerElement element, DrawerAdapter adapter) {
        PlayManager pm = PlayManager.getInstance(mContext);

        switch (element.mType) {
            case DrawerElement.SOUND_ASSET:
            case DrawerElement.CUSTOM_SOUND:
                handleSoundClick(element, adapter, pm);
                break;
            case DrawerElement.RECORD_NEW:
                handleRecordClick(element, adapter);
                break;
        }

        // Close the drawer
        mMainActivity.setDrawerOpen(false);
    }

    public void handleSoundClick(DrawerElement element, DrawerAdapter adapter, PlayManager pm) {
        // DrawerManager is updated and the parent notified before this element's flag is set to
        // true, so any clearing of flags it triggers happens first.
        DrawerManager.getInstance(mContext).setActiveDrawerElement(element);
        adapter.notifyActiveSoundChanged();

        element.mIsActive = true;

        pm.setSound(element.mSoundFile, element.mTitle);
        // For custom sounds PlayManager finds the file from the title, so the title must match the
        // recording's name.
        pm.setSoundSource(element.mType == DrawerElement.SOUND_ASSET);

        adapter.notifyDataSetChanged();

        // Custom sounds show the edit button; every other type hides it.
        if (element.mType == DrawerElement.CUSTOM_SOUND) {
            mMainActivity.changeEditButtonState(MainActivity.STATE_VISIBLE);
        } else {
            mMainActivity.changeEditButtonState(MainActivity.STATE_GONE);
        }

        // The options menu is rebuilt after the edit button state changes.
        mMainActivity.invalidateOptionsMenu();

        // If we aren't on the home fragment pop the backstack to get there
        if (!(mMainActivity
                .getSupportFragmentManager()
                .findFragmentById(R.id.frame_home)
                        instanceof HomeFragment)) {

            // The chosen sound has set the edit button, so HomeFragment must not bring back the
            // state it kept when it was left.
            ((HomeFragment) mMainActivity.getSupportFragmentManager()
                    .findFragmentByTag(HomeFragment.class.getSimpleName())).shouldResumeWithEdit = false;

            // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back stack
            // entry, which brings frame_home back to the home screen.
            mMainActivity
                    .getSupportFragmentManager()
                    .popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        String title;
        // Asset sounds are reported by title, custom sounds by one shared label, as in
        // PlayManager.playSound().
        if (element.mType == DrawerElement.SOUND_ASSET){
            title = element.mTitle;
        } else {
            title = mContext.getResources().getString(R.string.custom_sound);
        }

        AnalyticsManager.getInstance(mContext).onSoundSelected(title);
    }

    private void handleRecordClick(DrawerElement element, DrawerAdapter adapter) {
        // The record row becomes the active element, but PlayManager's sound is left unchanged.
        DrawerManager.getInstance(mContext).setActiveDrawerElement(element);
        adapter.notifyActiveSoundChanged();
        adapter.notifyDataSetChanged();

        // The record screen replaces frame_home and goes on the back stack, so Back or a later
        // sound tap returns home.
        mMainActivity
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_home, new RecordFragment(), RecordFragment.class.getSimpleName())
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .addToBackStack(null)
                .commit();
    }
}
