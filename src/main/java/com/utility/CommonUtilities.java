/*
 * Small static helpers: a network-connectivity check and a one-shot sound player.
 */
package com.utility;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CommonUtilities {

    public static boolean checkConnectivity(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo networkInfo = manager == null ? null : manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Plays a short sound from res/raw once.
     */
    public static void alertSound(Context context, int rawResId) {
        MediaPlayer player = MediaPlayer.create(context, rawResId);
        // MediaPlayer.create returns null when the resource can't be played; the completion
        // listener frees the player after its one run.
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}
