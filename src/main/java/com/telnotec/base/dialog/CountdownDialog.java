/*
 * Counts down once per second from a start number shown in the dialog, giving a tick sound or a
 * short vibration per step depending on the ringer mode, then notifies a listener, plays a longer
 * finish cue and dismisses itself. show starts the count and dismiss stops it; each step is a
 * Runnable reposted on a Handler, and pauseCountdown and resumeCountdown remove or repost it
 * without resetting the number. With the default of 5, show gives one tick, further ticks come as
 * 4, 3, 2 and 1 appear, and the listener fires on the fifth step about five seconds after show.
 */
package com.telnotec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.text.format.DateUtils;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.manager.AudioVibratorManager;

public class CountdownDialog extends Dialog {
    private static final int DEFAULT_COUNTDOWN_NUMBER = 5;
    private static final long COUNTDOWN_VIBRATION_DURATION = 500;
    private static final long COUNTDOWN_FINISH_VIBRATION_DURATION = 1000;

    private AudioVibratorManager mAudioVibratorManager;
    private SoundPool mSoundPool;
    private int mCountdownSoundId;
    private int mCountdownFinishSoundId;
    private Handler mHandler;
    private int mCountdownNumber = DEFAULT_COUNTDOWN_NUMBER;
    private TextView mCountdownNumberTextView;
    private CountdownListener mCountdownListener;
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrement before testing, so a start of 5 reaches 0 on the fifth run.
            mCountdownNumber--;
            if (mCountdownNumber == 0) {
                if (mCountdownListener != null) {
                    mCountdownListener.onCountdownFinished();
                }
                playCountdownFinishSound();
                // This dismiss also removes pending callbacks, though none is queued at this
                // point.
                CountdownDialog.this.dismiss();
            } else {
                mCountdownNumberTextView.setText("" + mCountdownNumber);
                resumeCountdown();
            }
        }
    };

    public interface CountdownListener {
        void onCountdownFinished();
    }

    public CountdownDialog(Context context) {
        this(context, 0);
    }

    public CountdownDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_countdown);
        init();
        initView();
    }

    private void init() {
        mHandler = new Handler();
        initAudioManager();
        initSoundPool();
    }

    private void initAudioManager() {
        mAudioVibratorManager = new AudioVibratorManager(getContext());
    }

    private void initSoundPool() {
        // At most two sounds play at once, on the ring stream so they follow the ring volume.
        mSoundPool = new SoundPool(2, AudioManager.STREAM_RING, 0);
        mCountdownSoundId = mSoundPool.load(getContext(), R.raw.bgm_countdown, 1);
        mCountdownFinishSoundId = mSoundPool.load(getContext(), R.raw.bgm_countdown_finish, 1);
    }

    private void initView() {
        mCountdownNumberTextView = (TextView) findViewById(R.id.dialog_countdown_number_text);
    }

    public CountdownDialog setCountdownListener(CountdownListener l) {
        mCountdownListener = l;
        return this;
    }

    /**
     * Must run after construction because it writes the text view found in initView; the new value
     * also becomes the remaining count of a countdown already running.
     */
    public CountdownDialog setCountdownNumber(int number) {
        mCountdownNumber = number;
        mCountdownNumberTextView.setText("" + mCountdownNumber);
        return this;
    }

    @Override
    public void show() {
        super.show();
        resumeCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        pauseCountdown();
    }

    /**
     * In silent mode neither branch matches and the step passes with no cue.
     */
    private void playCountdownSound() {
        if (mAudioVibratorManager.isRingerMode()) {
            mSoundPool.play(mCountdownSoundId, 1, 1, 0, 0, 1);
        } else if (mAudioVibratorManager.isVibrateMode()) {
            mAudioVibratorManager.vibrate(COUNTDOWN_VIBRATION_DURATION);
        }
    }

    private void playCountdownFinishSound() {
        if (mAudioVibratorManager.isRingerMode()) {
            mSoundPool.play(mCountdownFinishSoundId, 1, 1, 0, 0, 1);
        } else if (mAudioVibratorManager.isVibrateMode()) {
            mAudioVibratorManager.vibrate(COUNTDOWN_FINISH_VIBRATION_DURATION);
        }
    }

    public void pauseCountdown() {
        mHandler.removeCallbacks(mCountdownRunnable);
    }

    public void resumeCountdown() {
        playCountdownSound();
        mHandler.postDelayed(mCountdownRunnable, DateUtils.SECOND_IN_MILLIS);
    }
}
