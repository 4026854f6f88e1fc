// Stand-in for an equalizer fragment: a seek bar per band of the platform Equalizer on one audio
// session, starting flat (0 mB); moving a bar sets that band's level.
package com.bullhead.equalizer;

import android.content.res.ColorStateList;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class EqualizerFragment extends Fragment {
    int accentColor;
    int audioSessionId;
    Equalizer equalizer;

    /** A builder for the fragment. */
    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        equalizer = new Equalizer(0, audioSessionId);
        equalizer.setEnabled(true);
        final short minLevel = equalizer.getBandLevelRange()[0];
        short maxLevel = equalizer.getBandLevelRange()[1];
        LinearLayout bands = new LinearLayout(getActivity());
        bands.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            final short thisBand = band;
            TextView label = new TextView(getActivity());
            label.setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            label.setTextColor(accentColor);
            SeekBar bar = new SeekBar(getActivity());
            bar.setMax(maxLevel - minLevel);
            bar.setProgress(-minLevel);
            bar.setProgressTintList(ColorStateList.valueOf(accentColor));
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    equalizer.setBandLevel(thisBand, (short) (minLevel + progress));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bands.addView(label);
            bands.addView(bar);
        }
        return bands;
    }

    public static class Builder {
        private final EqualizerFragment fragment = new EqualizerFragment();

        /** The accent colour of the bars. */
        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        /** The audio session to equalize. */
        public Builder setAudioSessionId(int audioSessionId) {
            fragment.audioSessionId = audioSessionId;
            return this;
        }

        /** Builds the fragment. */
        public EqualizerFragment build() {
            return fragment;
        }
    }
}
