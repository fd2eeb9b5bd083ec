/*
 * An immutable value holding one entry of HamHornWidgetManager's list: its title, what to play and
 * how the player should read it.
 */
package com.ralvofen.hamhorn.widget;

/**
 * One sound a widget can show. The type is DrawerElement.SOUND_ASSET, with the asset name as sound
 * file, or DrawerElement.CUSTOM_SOUND, with the recording's full path.
 */
public class WidgetElement {

    private final String mTitle;
    private final String mSoundFile;
    private final int mType;

    /**
     * Values are stored as given, and null is not checked.
     */
    public WidgetElement(String title, String soundFile, int type) {
        mTitle = title;
        mSoundFile = soundFile;
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSoundFile() {
        return mSoundFile;
    }

    public int getType() {
        return mType;
    }
}
