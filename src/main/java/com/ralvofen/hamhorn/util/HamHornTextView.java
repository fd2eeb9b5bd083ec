/*
 * Applies a custom typeface to a TextView when it is constructed. Every constructor forwards to
 * one initialiser, which reads the typefaceType attribute when attributes are given and asks
 * TypeFaceManager for the matching typeface.
 */
package com.ralvofen.hamhorn.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralvofen.hamhorn.R;

/**
 * Load a new typeface into any TextView on init
 */
public class HamHornTextView extends TextView {

    public HamHornTextView(Context context) {
        super(context);
        onInitTypeface(context, null, 0);
    }

    public HamHornTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitTypeface(context, attrs, 0);
    }

    public HamHornTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitTypeface(context, attrs, defStyleAttr);
    }

    private void onInitTypeface(Context context, AttributeSet attrs, int defStyleAttr) {

        // This doesn't render properly in edit mode.
        if(isInEditMode()) {
            return;
        }

        // -1 marks the code-only constructor, which has no attributes; with attributes but no
        // typefaceType set, the value read defaults to 0.
        int type = -1;
        if(attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HamHornTextView, defStyleAttr, 0);
            type = array.getInt(R.styleable.HamHornTextView_typefaceType, 0);
            // Releases the TypedArray back to the framework once the single value has been read.
            array.recycle();
        }

        Typeface typeface = TypeFaceManager.obtainTypeface(context, type);
        setTypeface(typeface);
    }
}
