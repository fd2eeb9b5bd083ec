/*
 * Names of the bundled sound files; each is joined to SOUND_ASSET_FOLDER to form the asset path
 * PlayManager opens.
 */
package com.ralvofen.hamhorn.audio;

public class SoundAsset {

    public static final String SOUND_ASSET_FOLDER = "sounds/";
    public static final String AIR_HORN = "air_horn.mp3";
    public static final String HAM = "ham.wav";
    public static final String MOVIE_HORN = "movie_horn.mp3";
    public static final String NICK_GIGGLE = "nick_giggle.mp3";
    public static final String SAD_TROMBONE = "sad_trombone.mp3";
    public static final String WILHELM_SCREAM = "wilhelm_scream.mp3";
}
