/*
 * Keeps one shared player that plays one sound at a time, either a bundled asset or a recording
 * found through RecordingsManager. Callers choose the sound with setSound and setSoundSource, then
 * call playSound(), which picks the source, plays it and reports the play to analytics. Each play
 * stops and releases the previous MediaPlayer and builds a new one, so a new tap cuts off the
 * sound already playing.
 */
package com.ralvofen.hamhorn.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ralvofen.hamhorn.R;
import com.ralvofen.hamhorn.util.AnalyticsManager;

public class PlayManager {

    /**
     * Cached instance; after killInstance the next getInstance builds a new one with whatever
     * context it is given.
     */
    private static PlayManager sInstance = null;

    private Context mContext;
    private String mActiveSoundAsset;
    /**
     * Also serves as the recording name when the source is not an asset.
     */
    private String mSoundTitle;

    private MediaPlayer mMediaPlayer;

    private boolean mSoundFromAsset;

    public static PlayManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PlayManager(context);
        }

        return sInstance;
    }

    public static void killInstance() {
        sInstance = null;
    }

    private PlayManager(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();

        // Default sound should be the airhorn
        mActiveSoundAsset = SoundAsset.AIR_HORN;
        mSoundFromAsset = true;

        mSoundTitle = context.getString(R.string.sound_rap_air_horn);
    }

    public void setSound(String sound, String title) {
        mActiveSoundAsset = sound;
        mSoundTitle = title;
    }

    public void setSoundSource(boolean fromAsset) {
        mSoundFromAsset = fromAsset;
    }

    public void playSound() {
        String analyticsTitle;

        if (mSoundFromAsset) {
            playSound(null);
            analyticsTitle = mSoundTitle;
        } else {
            // The title becomes the file path, for example "My Horn" gives
            // ".../recordings/My_Horn.3gp".
            String path = RecordingsManager.getInstance(mContext)
                    .getRecordingPath(mSoundTitle);

            playSound(path);
            analyticsTitle = mContext.getResources().getString(R.string.custom_sound);
        }

        AnalyticsManager.getInstance(mContext).onSoundPlayed(analyticsTitle);
    }

    public void playSound(String path) {
        try {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = new MediaPlayer();

            // A null path means the active asset is played from the sounds folder.
            if (path != null) {
                mMediaPlayer.setDataSource(path);
            } else {
                AssetFileDescriptor assetFileDescriptor = mContext.getAssets().openFd(SoundAsset.SOUND_ASSET_FOLDER + mActiveSoundAsset);
                mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                assetFileDescriptor.close();
            }

            mMediaPlayer.prepare();
            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
