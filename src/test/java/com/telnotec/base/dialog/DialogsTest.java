package com.telnotec.base.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.SpeechRecognizer;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> mCalls = new ArrayList<>();

    @Test
    public void checkboxDialogIsNotShownAgainOnceDontShowIsChecked() {
        assertFalse(SharedPreferencesUtils.getBooleanValue(mActivity, "info"));
        CheckboxDialog.showInfoDialogIfDontShowNotChecked(mActivity, R.string.yes, R.string.dialog_exit_confirm, "info");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit?", ((TextView) dialog.findViewById(R.id.dialog_checkbox_text)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.dialog_checkbox_checkbox)).setChecked(true);
        dialog.findViewById(R.id.dialog_checkbox_close_btn).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SharedPreferencesUtils.getBooleanValue(mActivity, "info"));

        CheckboxDialog.showInfoDialogIfDontShowNotChecked(mActivity, R.string.yes, R.string.dialog_exit_confirm, "info");
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void yesNoCheckboxDialogSavesTheCheckboxUnderItsKeyAndCallsYes() {
        new YesNoCheckboxDialog.Builder(mActivity).setMessage("Delete?").setCheckboxKey("ask")
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCalls.add(which);
                    }
                }).setNegativeButton(R.string.no, null).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.dialog_checkbox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) DialogInterface.BUTTON_POSITIVE), mCalls);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(mActivity).contains("ask"));
    }

    @Test
    public void inputDialogsHandTheTextToTheirListeners() {
        new InputDialog(mActivity).setTitle(R.string.yes).setText("first")
                .setPositiveButton(R.string.yes, new InputDialog.InputListener() {
                    @Override
                    public void onInput(String in) {
                        mCalls.add(in);
                    }
                }).show();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        new InputWithBtnDialog(mActivity).setInputText("second").setBtnText(R.string.no)
                .setBtnOnClickListener(v -> mCalls.add("button"))
                .setPositiveButton(R.string.yes, new InputWithBtnDialog.InputListener() {
                    @Override
                    public void onInput(String in) {
                        mCalls.add(in);
                    }
                }).show();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.dialog_input_with_btn_btn).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "button", "second"), mCalls);
    }

    @Test
    public void listDialogHandsTheChosenItemsIdAndRefusesToShowIncomplete() {
        ListDialogBuilder builder = new ListDialogBuilder(mActivity);
        try {
            builder.show();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("No item added, add Items by addItem()", expected.getMessage());
        }
        builder.addItem("Red", 10).addItem(R.string.yes, 20);
        try {
            builder.show();
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("No Click Listener", expected.getMessage());
        }
        builder.setTitle("Pick").setOnItemClickListener(new ListDialogBuilder.OnItemClickListener() {
            @Override
            public void onItemClicked(int id) {
                mCalls.add(id);
            }
        }).show();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Yes", dialog.getItems()[1].toString());
        dialog.clickOnItem(1);
        assertEquals(Arrays.asList((Object) 20), mCalls);
        builder.show();
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void countdownCountsDownASecondAtATimeThenCallsItsListener() {
        CountdownDialog dialog = new CountdownDialog(mActivity).setCountdownNumber(3)
                .setCountdownListener(new CountdownDialog.CountdownListener() {
                    @Override
                    public void onCountdownFinished() {
                        mCalls.add("finished");
                    }
                });
        dialog.show();
        TextView number = dialog.findViewById(R.id.dialog_countdown_number_text);
        assertEquals("3", number.getText().toString());
        assertTrue(shadowOf(ReflectionHelpers.<SoundPool>getField(dialog, "mSoundPool")).wasResourcePlayed(R.raw.bgm_countdown));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2", number.getText().toString());
        ((AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList((Object) "finished"), mCalls);
        assertFalse(dialog.isShowing());
        assertEquals(1000, shadowOf((Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void speechDialogHandsResultsErrorsAndCancelToItsListener() {
        STTDialog dialog = new STTDialog(mActivity).setOnSTTResultListener(new STTDialog.OnSTTResultListener() {
            @Override
            public void onSTTResult(ArrayList<String> resultList) {
                mCalls.add(resultList);
            }

            @Override
            public void onError(int errorCode) {
                mCalls.add(errorCode);
            }

            @Override
            public void onCancel() {
                mCalls.add("cancel");
            }
        });
        dialog.setMessage("Speak now");
        dialog.show();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello")));
        shadowOf(recognizer).triggerOnResults(results);
        shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        dialog.onBackPressed();
        assertEquals(Arrays.asList(Arrays.asList("hello"), SpeechRecognizer.ERROR_NO_MATCH, "cancel"), mCalls);
        assertFalse(dialog.isShowing());
    }
}
