/*
 * Plays one preloaded countdown sound as an alert, matching the device's ringer state. It plays
 * the sound in ringer mode, vibrates briefly in vibrate mode, and does nothing otherwise.
 */
package com.telnotec.base.template;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.telnotec.base.R;
import com.telnotec.base.manager.AudioVibratorManager;

public class SoundManager {

    private static final long VIBRATE_DURATION = 100;

    private AudioVibratorManager mAudioVibratorManager;

    private SoundPool mSoundPool;
    private int mSoundId;

    public SoundManager(final Context context) {
        init(context);
    }

    private void init(final Context context) {
        mAudioVibratorManager = new AudioVibratorManager(context);

        mSoundPool = new SoundPool(3, AudioManager.STREAM_SYSTEM, 0);
        // SoundPool.load returns the id at once and decodes in the background, so a playSound call
        // right after construction can be silent.
        mSoundId = mSoundPool.load(context, R.raw.bgm_countdown, 1);
    }

    public void playSound() {
        if (mAudioVibratorManager.isRingerMode()) {
            playSound(mSoundId);
        } else if (mAudioVibratorManager.isVibrateMode()) {
            vibrate(VIBRATE_DURATION);
        }
    }

    private void vibrate(final long duration) {
        mAudioVibratorManager.vibrate(duration);
    }

    private void playSound(final int soundId) {
        // Plays at full volume on both channels, with priority 0, no loop and normal rate.
        mSoundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    /**
     * Frees the sound pool; call it when the screen that made this manager is destroyed.
     */
    public void release() {
        mSoundPool.release();
    }
}
