package com.telnotec.base.manager;

import android.content.Context;
import android.media.AudioManager;

/**
 * Util class to help handle audio and vibrator in the device
 */
public class AudioVibratorManager {
    private VibratorManager mVibratorManager;
    private AudioManager mAudioManager;

    public AudioVibratorManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mVibratorManager = new VibratorManager(context);
    }

    /**
     * Current volume of the stream
     *
     * @param streamType e.g AudioManager.STREAM_RING
     * @return current volume
     */
    public int getVolume(int streamType) {
        return mAudioManager.getStreamVolume(streamType);
    }

    /**
     * @return device is in ringer mode
     */
    public boolean isRingerMode() {
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * @return device is in vibrate mode
     */
    public boolean isVibrateMode() {
        return mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE;
    }

    /**
     * @param milliseconds periodic in milliseconds
     */
    public void vibrate(long milliseconds) {
        mVibratorManager.vibrate(milliseconds);
    }

    public void vibrate(long[] pattern, int repeat) {
        mVibratorManager.vibrate(pattern, repeat);
    }

    public void volumeUp(int streamType) {
        adjustVolume(streamType, AudioManager.ADJUST_RAISE);
    }

    public void volumeDown(int streamType) {
        adjustVolume(streamType, AudioManager.ADJUST_LOWER);
    }

    private void adjustVolume(int streamType, int adjustVolType) {
        mAudioManager.adjustStreamVolume(streamType, adjustVolType, AudioManager.FLAG_SHOW_UI);
    }
}
