package com.drabevan.ane.misc;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.adobe.fre.FREContext;
import com.drabevan.ane.LumiExtension;

/**
 * Holds the one native video player shown over the game's activity. Player events are reported
 * to ActionScript as VIDEO_PREPARED, VIDEO_COMPLETION (level = url) and VIDEO_ERROR
 * (level = "what,extra").
 */
public class VideoManager {

    /**
     * Set by LumiExtensionContext; its activity hosts the player.
     */
    public static FREContext context;

    private static VideoView videoView;

    /**
     * Plays url in a view placed at x, y with size width x height (pixels of the activity's
     * content). A width or height below 1 fills the content. A player already shown is replaced.
     */
    public static void show(final String url, int x, int y, int width, int height) {
        hide();
        Activity activity = context.getActivity();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT | Gravity.TOP);
        params.leftMargin = x;
        params.topMargin = y;

        videoView = new VideoView(activity);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LumiExtension.dispatchStatusEventAsync("VIDEO_PREPARED", url);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                LumiExtension.dispatchStatusEventAsync("VIDEO_COMPLETION", url);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Handled here, so the system shows no dialog of its own.
                LumiExtension.dispatchStatusEventAsync("VIDEO_ERROR", what + "," + extra);
                return true;
            }
        });
        activity.addContentView(videoView, params);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    public static void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public static void resume() {
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * Stops the player and removes its view. Does nothing when no player is shown.
     */
    public static void hide() {
        if (videoView != null) {
            videoView.stopPlayback();
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeView(videoView);
            }
            videoView = null;
        }
    }
}
