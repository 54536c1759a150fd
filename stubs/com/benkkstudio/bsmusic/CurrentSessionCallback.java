// Stand-in for the com.benkkstudio.bsmusic library, written from MainActivity's calls.
package com.benkkstudio.bsmusic;

public interface CurrentSessionCallback {
    void updatePlaybackState(int state);

    void currentSeekBarPosition(int progress);

    void playCurrent(ModelMusic modelMusic);

    void playNext(ModelMusic modelMusic);

    void playPrevious(ModelMusic modelMusic);

    void playSongComplete();
}
