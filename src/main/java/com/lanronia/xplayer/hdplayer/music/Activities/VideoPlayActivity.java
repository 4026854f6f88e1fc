/*
 * Plays the video whose path or URL arrives in the URL intent extra with ExoMedia's VideoView,
 * starting it once prepared, pausing in onPause and starting again in onResume.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.lanronia.xplayer.hdplayer.music.R;

public class VideoPlayActivity extends AppCompatActivity {
    private VideoView videoView;
    String videoUrl;

    private void readIntentExtras() {
        Intent intent = getIntent();

        // Only the URL extra is kept; TITLE and position are read without being stored.
        videoUrl = intent.getStringExtra("URL");
        intent.getStringExtra("TITLE");
        intent.getIntExtra("position", 0);
        Log.e("VideoPlayActivity", "getData: " + videoUrl);
    }

    private void setupPlayer() {
        videoView = (VideoView) findViewById(R.id.video_view);

        // The listener is registered before setVideoPath so playback starts as soon as preparation
        // completes.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });

        videoView.setVideoPath(videoUrl);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, which finishes the activity, and then stops the player.
        videoView.stopPlayback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);

        readIntentExtras();
        setupPlayer();

    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts playback paused in onPause, skipped when the view has not been assigned.
        if (videoView != null) videoView.start();
    }


}
