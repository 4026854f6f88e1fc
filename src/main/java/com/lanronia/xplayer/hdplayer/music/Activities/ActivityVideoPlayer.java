/*
 * Shows a full-screen layout; onCreate only sets the content view.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanronia.xplayer.hdplayer.music.R;

public final class ActivityVideoPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_java2);

    }
}
