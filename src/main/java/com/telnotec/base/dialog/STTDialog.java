/*
 * Shows a speech-to-text dialog that listens through the platform SpeechRecognizer and reports
 * results, errors and cancellation to an OnSTTResultListener. STTDialog is a thin wrapper that
 * forwards its configuration to the nested STTView, which inflates the layout, owns the recognizer
 * and pulses a microphone level indicator as the input volume changes. Calls must follow the
 * lifecycle: onStart creates the recognizer and starts listening, and onStop destroys it. The
 * public onResume and onPause only work between those two calls, because the recognizer does not
 * exist before onStart.
 */
package com.telnotec.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.utils.Utils;

import java.util.ArrayList;

public class STTDialog extends Dialog {

    private static final String TAG = STTDialog.class.getSimpleName();
    private STTView mSTTView;

    public STTDialog(Context context) {
        // A theme of 0 makes the Dialog use the default dialog theme.
        this(context, 0);
    }

    public STTDialog(Context context, int theme) {
        super(context, theme);
        // Must run before initView, because the window feature has to be requested before
        // setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    public STTDialog setDebug(boolean debug) {
        mSTTView.setDebug(debug);
        return this;
    }

    private void initView() {
        mSTTView = new STTView(getContext());
        setContentView(mSTTView);

        // The button is appended after the inflated layout, so the vertical STTView places it
        // below the layout. No text is set on it here.
        initCancelBtn();
    }

    private void initCancelBtn() {
        Button cancelBtn = new Button(getContext());
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener gets onCancel before the dialog goes away.
                mSTTView.cancelListening();
                dismiss();
            }
        });
        mSTTView.addView(cancelBtn);
    }

    public STTDialog setOnSTTResultListener(OnSTTResultListener l) {
        mSTTView.setOnSTTResultListener(l);
        return this;
    }


    public STTDialog setMessage(int msgResId) {
        mSTTView.setMessage(msgResId);
        return this;
    }

    public STTDialog setMessage(String msg) {
        mSTTView.setMessage(msg);
        return this;
    }

    /**
     * Adds or clears FLAG_DIM_BEHIND, which dims the content behind the dialog.
     */
    public STTDialog setDeemBackground(boolean deem) {
        if (deem) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSTTView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mSTTView.stop();
    }

    /**
     * These are not Dialog lifecycle callbacks, so the owner must call them. They need the
     * recognizer that onStart creates; before that it is null.
     */
    public void onResume() {
        mSTTView.startListening();
    }

    public void onPause() {
        mSTTView.stopListening();
    }

    /**
     * Callers get either the candidate transcripts, a SpeechRecognizer error code, or onCancel
     * when the user closes the dialog with the cancel button or Back.
     */
    public static interface OnSTTResultListener {
        public void onSTTResult(ArrayList<String> resultList);
        public void onError(int errorCode);
        public void onCancel();
    }

    public void setGravity(int gravity) {
        // Writes the gravity straight into the window's current layout attributes.
        getWindow().getAttributes().gravity = gravity;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, so the listener still hears onCancel and the
        // dialog is dismissed.
        mSTTView.cancelListening();
        dismiss();
    }

    /**
     * Holds every piece of speech state: the recognizer, the listener, the debug flag, and the
     * indicator's scale and pivot.
     */
    public static class STTView extends LinearLayout {

        private View mRootView;
        private boolean mDebug;
        private SpeechRecognizer mSpeechRecognizer;
        private View mMicdBIndicator;
        private TextView mMessageTextView;
        /**
         * The last scale factor applied to the indicator. It starts at 1 so that the first
         * animation grows from the base size.
         */
        private float mPrevNormalizedRmsdB = 1;
        /**
         * The indicator's pivot for scaling. It is filled on the first layout pass and stays 0
         * until then, so any animation before that pass scales from the top-left corner.
         */
        private int mMicdBCenterX;
        private int mMicdBCenterY;


        private OnSTTResultListener mOnSTTResultListener;

        public STTView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            initView();
        }

        /**
         * Releases the recognizer. An IllegalArgumentException from destroy is ignored so that
         * onStop can finish.
         */
        public void stop() {
            if (mSpeechRecognizer != null) {
                try {
                    mSpeechRecognizer.destroy();
                } catch (IllegalArgumentException e) {
                }
            }
        }

        public void start() {
            // The recognizer has to exist before startListening uses it. Each start creates a new
            // one, and stop destroys it.
            initSpeechRecognizer();
            startListening();
        }

        /**
         * This only notifies the listener. The recognizer keeps running until stop or
         * stopListening is called.
         */
        public void cancelListening() {
            if (mOnSTTResultListener != null) {
                mOnSTTResultListener.onCancel();
            }
        }

        public void setDebug(boolean debug) {
            this.mDebug = debug;
        }

        private void initView() {
            mRootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_stt, null);
            addView(mRootView);
            initMicdBIndicator();
            initMessageTextView();
        }

        private void initMessageTextView() {
             mMessageTextView = (TextView) mRootView.findViewById(R.id.stt_dialog_msg);
        }

        private void initMicdBIndicator() {
            mMicdBIndicator = mRootView.findViewById(R.id.stt_dialog_mic_db_indicator);
            // The indicator has no size until it has been laid out. The listener waits for the
            // first layout, reads the indicator's centre, and then removes itself so that it runs
            // once.
            mMicdBIndicator.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            ViewTreeObserver viewTreeObserver = mMicdBIndicator.getViewTreeObserver();

                            if (Utils.isVersionUnder(Build.VERSION_CODES.JELLY_BEAN)) {
                                // removeOnGlobalLayoutListener exists only from Jelly Bean on, so
                                // older versions use the deprecated name.
                                viewTreeObserver.removeGlobalOnLayoutListener(this);
                            } else {
                                viewTreeObserver.removeOnGlobalLayoutListener(this);
                            }

                            mMicdBCenterX = mMicdBIndicator.getWidth() / 2;
                            mMicdBCenterY = mMicdBIndicator.getHeight() / 2;
                        }
                    });
        }

        public void setOnSTTResultListener(OnSTTResultListener l) {
            this.mOnSTTResultListener = l;
        }

        public void setMessage(int msgResId) {
            setMessage(getContext().getString(msgResId));
        }

        public void setMessage(String msg) {
            mMessageTextView.setText(msg);
        }

        private void refreshAnimation(float rmsdB) {
            // Dropping the running animation makes each new level start from the last stored
            // scale.
            mMicdBIndicator.clearAnimation();

            // Scale grows with the input level; negative levels keep the base size
            final float normalizedRmsdB = (rmsdB < 0) ? 1 : 1 + rmsdB / 8;

            // When the level falls, the indicator shrinks toward the base size 1 rather than to
            // the new value, but the new value is still stored. For example, with a previous scale
            // of 1.5 and an rmsdB of 2 (1.25), it animates from 1.5 to 1 and stores 1.25.
            if (normalizedRmsdB < mPrevNormalizedRmsdB) {
                ScaleAnimation scaleAnim = new ScaleAnimation(mPrevNormalizedRmsdB, 1, mPrevNormalizedRmsdB, 1, mMicdBCenterX, mMicdBCenterY);
                scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                mPrevNormalizedRmsdB = normalizedRmsdB;
                // The animation lasts 10 seconds, which is usually longer than the gap between
                // level updates, so it is normally replaced before it finishes.
                scaleAnim.setDuration(10000);
                mMicdBIndicator.startAnimation(scaleAnim);
            } else {

                ScaleAnimation scaleAnim = new ScaleAnimation(mPrevNormalizedRmsdB, normalizedRmsdB, mPrevNormalizedRmsdB, normalizedRmsdB, mMicdBCenterX, mMicdBCenterY);
                scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                mPrevNormalizedRmsdB = normalizedRmsdB;
                scaleAnim.setDuration(10000);
                mMicdBIndicator.startAnimation(scaleAnim);
            }
        }

        /**
         * Called by the recognizer. Only level changes, results and errors act; the other
         * callbacks only log when debug is on.
         */
        private RecognitionListener mRecognitionListener = new RecognitionListener() {

            @Override
            public void onRmsChanged(float rmsdB) {
                refreshAnimation(rmsdB);
            }

            @Override
            public void onResults(Bundle results) {

                if (mDebug) {
                    Log.e(TAG, "onResults");
                }
                if (mOnSTTResultListener != null) {
                    // The list holds up to 5 candidates, as EXTRA_MAX_RESULTS in startListening
                    // asks. Bundle.getStringArrayList returns null if the key is absent.
                    mOnSTTResultListener.onSTTResult(results
                            .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
                }
            }

            @Override
            public void onReadyForSpeech(Bundle params) {
                if (mDebug) {
                    Log.e(TAG, "onReadyForSpeech");
                }
            }

            @Override
            public void onPartialResults(Bundle partialResults) {
                if (mDebug) {
                    Log.e(TAG, "onPartialResults");
                }
            }

            @Override
            public void onEvent(int eventType, Bundle params) {
                if (mDebug) {
                    Log.e(TAG, "eventType=" + eventType + "/ params = " + params);
                }

            }

            @Override
            public void onError(int errorCode) {
                if (mDebug) {
                    Log.e(TAG, "onError errorCode = " + errorCode);
                }

                if (mOnSTTResultListener != null) {
                    mOnSTTResultListener.onError(errorCode);
                }
            }

            @Override
            public void onEndOfSpeech() {
                if (mDebug) {
                    Log.e(TAG, "onEndOfSpeech");
                }

            }

            @Override
            public void onBufferReceived(byte[] buffer) {
                if (mDebug) {
                    Log.e(TAG, "onBufferReceived");
                }
            }

            @Override
            public void onBeginningOfSpeech() {
                if (mDebug) {
                    Log.e(TAG, "onBeginningOfSpeech");
                }


            }
        };

        private void initSpeechRecognizer() {
            mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
            mSpeechRecognizer.setRecognitionListener(mRecognitionListener);
        }

        public void startListening() {
            if (mDebug) {
                Log.e(TAG, "startListening");
            }
            Intent recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Requests free-form dictation with at most 5 candidate transcripts, and identifies
            // the calling package to the recognition service.
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getContext().getPackageName());
            recognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);
            mSpeechRecognizer.startListening(recognizerIntent);

        }

        public void stopListening() {
            if (mDebug) {
                Log.e(TAG, "stopListening");
            }
            // Asks the recognizer to stop capturing audio. Results for the speech heard so far can
            // still arrive in onResults.
            mSpeechRecognizer.stopListening();
        }
    }
}
