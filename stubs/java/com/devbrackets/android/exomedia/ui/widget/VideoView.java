// Stand-in for ExoMedia's VideoView, over the platform MediaPlayer: prepares a path and plays,
// pauses or stops it.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

import java.io.IOException;

public class VideoView extends FrameLayout {
    final MediaPlayer player = new MediaPlayer();
    private OnPreparedListener preparedListener;
    private boolean prepared;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** Starts preparing the file; the listener hears when it is ready. */
    public void setVideoPath(String path) {
        prepared = false;
        player.reset();
        try {
            player.setDataSource(path);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (preparedListener != null) {
                preparedListener.onPrepared();
            }
        });
        player.prepareAsync();
    }

    /** Starts playback once prepared. */
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    /** Pauses playback. */
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    /** Stops playback. */
    public void stopPlayback() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }
}
