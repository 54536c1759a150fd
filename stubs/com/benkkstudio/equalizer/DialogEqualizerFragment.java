// Stand-in for the com.benkkstudio.equalizer library, written from MainActivity's calls:
// a dialog that sets the effects in Settings and saves them.
package com.benkkstudio.equalizer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.Map;

public class DialogEqualizerFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener {
    private static final String BAND = "BAND_";
    private static final String BASS_BOOST = "BASS_BOOST";
    private static final String REVERB = "REVERB";
    private int themeColor, textColor, accentAlpha, darkColor, accentColor;
    private LinearLayout layout;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static boolean checkSavedValue(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void loadEqualizer(Context context) {
        for (Map.Entry<String, ?> saved : prefs(context).getAll().entrySet()) {
            if (saved.getValue() instanceof Integer) {
                apply(saved.getKey(), (Integer) saved.getValue());
            }
        }
        setEnabled(true);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
    }

    private static void apply(String key, int value) {
        if (key.startsWith(BAND)) {
            Settings.equalizer.setBandLevel(Short.parseShort(key.substring(BAND.length())), (short) value);
        } else if (key.equals(BASS_BOOST)) {
            Settings.bassBoost.setStrength((short) value);
        } else if (key.equals(REVERB)) {
            Settings.presetReverb.setPreset((short) value);
        }
    }

    private static void setEnabled(boolean enabled) {
        Settings.equalizer.setEnabled(enabled);
        Settings.bassBoost.setEnabled(enabled);
        Settings.presetReverb.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(darkColor);
        Switch enable = new Switch(getContext());
        enable.setText("Equalizer");
        enable.setTextColor(textColor);
        enable.setBackgroundColor(themeColor);
        enable.setChecked(checkSavedValue(getContext(), "ENABLE_EQUALIZER"));
        enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setEnabled(isChecked);
                prefs(getContext()).edit().putBoolean("ENABLE_EQUALIZER", isChecked).apply();
            }
        });
        layout.addView(enable);
        short[] range = Settings.equalizer.getBandLevelRange();
        for (short band = 0; band < Settings.equalizer.getNumberOfBands(); band++) {
            addSeekBar(Settings.equalizer.getCenterFreq(band) / 1000 + " Hz", BAND + band, range[0], range[1]);
        }
        addSeekBar("Bass boost", BASS_BOOST, 0, 1000);
        // PresetReverb's presets, from none to plate
        addSeekBar("Reverb", REVERB, 0, 6);
        return layout;
    }

    private void addSeekBar(String label, String key, int min, int max) {
        TextView text = new TextView(getContext());
        text.setText(label);
        text.setTextColor(textColor);
        layout.addView(text);
        SeekBar seekBar = new SeekBar(getContext());
        seekBar.setTag(key);
        seekBar.setMin(min);
        seekBar.setMax(max);
        seekBar.setProgress(prefs(getContext()).getInt(key, 0));
        seekBar.setProgressTintList(ColorStateList.valueOf(accentColor));
        seekBar.setProgressBackgroundTintList(ColorStateList.valueOf(accentAlpha));
        seekBar.setOnSeekBarChangeListener(this);
        layout.addView(seekBar);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        apply((String) seekBar.getTag(), progress);
        prefs(getContext()).edit().putInt((String) seekBar.getTag(), progress).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public static class Builder {
        private final DialogEqualizerFragment fragment = new DialogEqualizerFragment();

        // The effects come from Settings, bound to the player's session at start.
        public Builder setActivity(Activity activity) {
            return this;
        }

        public Builder setAudioSessionId(int audioSessionId) {
            return this;
        }

        public Builder themeColor(int color) {
            fragment.themeColor = color;
            return this;
        }

        public Builder textColor(int color) {
            fragment.textColor = color;
            return this;
        }

        public Builder accentAlpha(int color) {
            fragment.accentAlpha = color;
            return this;
        }

        public Builder darkColor(int color) {
            fragment.darkColor = color;
            return this;
        }

        public Builder setAccentColor(int color) {
            fragment.accentColor = color;
            return this;
        }

        public DialogEqualizerFragment build() {
            return fragment;
        }
    }
}
