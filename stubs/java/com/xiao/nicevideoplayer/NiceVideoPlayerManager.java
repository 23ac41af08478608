// Stand-in for the NiceVideoPlayer library (not served): keeps the player that plays now.
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {

    private static NiceVideoPlayerManager instance;
    private NiceVideoPlayer currentNiceVideoPlayer;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    public NiceVideoPlayer getCurrentNiceVideoPlayer() {
        return currentNiceVideoPlayer;
    }

    public void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (currentNiceVideoPlayer != null && currentNiceVideoPlayer != player) {
            currentNiceVideoPlayer.release();
        }
        currentNiceVideoPlayer = player;
    }

    public void releaseNiceVideoPlayer() {
        if (currentNiceVideoPlayer != null) {
            currentNiceVideoPlayer.release();
            currentNiceVideoPlayer = null;
        }
    }
}
