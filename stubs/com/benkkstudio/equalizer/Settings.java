// Stand-in for the com.benkkstudio.equalizer library, written from MainActivity's calls:
// the audio effects bound to the player's audio session.
package com.benkkstudio.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;

public class Settings {
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static PresetReverb presetReverb;

    public static void setEqualizer(int priority, int audioSession) {
        equalizer = new Equalizer(priority, audioSession);
    }

    public static void setBassBoost(int priority, int audioSession) {
        bassBoost = new BassBoost(priority, audioSession);
    }

    public static void setPresetReverb(int priority, int audioSession) {
        presetReverb = new PresetReverb(priority, audioSession);
    }
}
