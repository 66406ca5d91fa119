// Stand-in for the maker's library com.rexapps (see README): plays the sounds given by resource id,
// by their index, while sounds are on.
package com.rexapps.activities.plugins;

import android.content.Context;
import android.media.SoundPool;

public class PlaySoundPlugin extends ActivityPlugin {

    private static final int NO_SOUND = -1;

    private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(2).build();
    private final int[] soundIds;
    private final PlaySound playSound = new PlaySound();
    private volatile boolean soundsOn = true;

    /**
     * An id of -1 is no sound.
     */
    public PlaySoundPlugin(Context context, Integer[] resourceIds) {
        soundIds = new int[resourceIds.length];
        for (int i = 0; i < resourceIds.length; i++) {
            soundIds[i] = resourceIds[i] == NO_SOUND ? NO_SOUND : soundPool.load(context, resourceIds[i], 1);
        }
    }

    public void soundsOn(boolean on) {
        soundsOn = on;
    }

    public PlaySound getPlaySound() {
        return playSound;
    }

    @Override
    public void onDestroy() {
        soundPool.release();
    }

    public class PlaySound {

        public void play(int index) {
            if (soundsOn && soundIds[index] != NO_SOUND) {
                soundPool.play(soundIds[index], 1, 1, 0, 0, 1);
            }
        }
    }
}
