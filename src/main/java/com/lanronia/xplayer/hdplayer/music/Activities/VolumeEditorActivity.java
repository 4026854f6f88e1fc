/*
 * Shows an EqualizerFragment bound to the audio session id passed in the sessionid extra, which
 * defaults to 0 when absent.
 */
package com.lanronia.xplayer.hdplayer.music.Activities;

import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bullhead.equalizer.EqualizerFragment;
import com.lanronia.xplayer.hdplayer.music.R;

public class VolumeEditorActivity extends AppCompatActivity {
    int audioSessionId;

    /**
     * Builds the fragment with an accent color and the session id, then puts it in eqFrame,
     * replacing any fragment already there.
     */
    private void setupEqualizer() {
        EqualizerFragment.Builder builder = EqualizerFragment.newBuilder();
        builder.setAccentColor(Color.parseColor("#fdfd5d"));
        builder.setAudioSessionId(audioSessionId);
        EqualizerFragment equalizerFragment = builder.build();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.eqFrame, equalizerFragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_volume_mixer);
        // Must be read before setupEqualizer, which passes it to the builder.
        audioSessionId = getIntent().getIntExtra("sessionid", 0);

        setupEqualizer();
    }
}
