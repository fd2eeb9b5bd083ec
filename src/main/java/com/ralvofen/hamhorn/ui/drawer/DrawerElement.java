/*
 * Mutable data for one drawer row: its type (one of the three constants), title, optional author
 * and sound file, and whether it is the active sound. Setters return this so they can be chained.
 */
package com.ralvofen.hamhorn.ui.drawer;

public class DrawerElement {

    /**
     * The type decides how DrawerElementView draws the row and what a tap on it does.
     */
    public static final int SOUND_ASSET = 1;
    public static final int CUSTOM_SOUND = 2;
    public static final int RECORD_NEW = 3;

    public int mType;
    /**
     * For custom sounds DrawerManager stores the full recording path in mSoundFile.
     */
    public String mTitle, mAuthor, mSoundFile;
    public boolean mIsActive;

    public DrawerElement(int type, String title) {
        mTitle = title;
        mType = type;
        mAuthor = null;
    }

    public DrawerElement setActive(boolean active) {
        mIsActive = active;
        return this;
    }

    public DrawerElement setSoundFile(String filename) {
        mSoundFile = filename;
        return this;
    }

    public DrawerElement setAuthor(String author) {
        mAuthor = author;
        return this;
    }
}
