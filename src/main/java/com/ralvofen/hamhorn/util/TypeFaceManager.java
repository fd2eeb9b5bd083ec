/*
 * Hands out typefaces from a per-process cache keyed by type, so each type's face is built once
 * and then shared.
 */
package com.ralvofen.hamhorn.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

/**
 * Typefaces by type. No font file ships with the app, so type 2 is the system's bold face and
 * every other type the regular one.
 */
public class TypeFaceManager {

    private static final SparseArray<Typeface> sTypefaces = new SparseArray<>();

    /**
     * Creates the typeface once per type and hands back the same instance afterwards.
     */
    public static Typeface obtainTypeface(Context context, int type) {
        Typeface typeface = sTypefaces.get(type);
        if (typeface == null) {
            typeface = createTypeface(context, type);
            sTypefaces.put(type, typeface);
        }

        return typeface;
    }

    public static Typeface createTypeface(Context context, int type) {
        // Any type but 2 maps to NORMAL, so types 0 and 1 both give the regular default face and
        // type 2 the bold one.
        return Typeface.create(Typeface.DEFAULT, type == 2 ? Typeface.BOLD : Typeface.NORMAL);
    }
}
