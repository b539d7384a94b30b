/*
 * Exercises the base utility classes one group at a time inside a Robolectric activity: back-press
 * exit checks, sound and vibration, toasts, window and package queries, intents, file and bitmap
 * helpers, cursors, and text, date and validation rules. Robolectric shadows record what would
 * reach the system, such as toasts, dialogs, started activities, vibrations and scanned paths, and
 * the assertions read those records back. Tests that change global state (locale, time zone,
 * ringer mode) restore it where it could leak, or set it on the per-test activity.
 */
package com.telnotec.base.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telnotec.base.R;
import com.telnotec.base.manager.AudioVibratorManager;
import com.telnotec.base.models.PermissionItem;
import com.telnotec.base.sputils.GameRatingToast;
import com.telnotec.base.template.SoundManager;

import junit.framework.AssertionFailedError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Gives each test a fresh directory that is deleted afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();
    /**
     * JUnit creates a new instance for each test, so every test gets its own freshly set-up
     * activity.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void backPressAsksForASecondPressOrConfirmsInADialog() {
        BackPressExitCheckUtils doublePress = new BackPressExitCheckUtils(mActivity, BackPressExitCheckUtils.ConfirmType.DOUBLE_PRESS);
        // In double-press mode the first press returns true and shows a toast; the second press
        // returns false.
        assertTrue(doublePress.processBackBtnPressed());
        assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(doublePress.processBackBtnPressed());

        // In dialog mode a press shows a confirmation dialog, and the activity only finishes once
        // the positive button is clicked.
        new BackPressExitCheckUtils(mActivity, BackPressExitCheckUtils.ConfirmType.DIALOG).processBackBtnPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());
        assertFalse(mActivity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so that any work posted by the click runs before the finishing
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void soundPlaysInRingerModeAndVibratesInVibrateMode() {
        Vibrator vibrator = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
        SoundManager soundManager = new SoundManager(mActivity);
        soundManager.playSound();
        // Reads the SoundPool through reflection by field name, so renaming mSoundPool breaks this
        // line; in the default ringer mode the countdown sound plays and nothing vibrates.
        assertTrue(shadowOf(ReflectionHelpers.<SoundPool>getField(soundManager, "mSoundPool")).wasResourcePlayed(R.raw.bgm_countdown));
        assertFalse(shadowOf(vibrator).isVibrating());

        ((AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        // Built after the mode change so that it reports vibrate mode rather than ringer mode.
        AudioVibratorManager audioVibratorManager = new AudioVibratorManager(mActivity);
        assertTrue(audioVibratorManager.isVibrateMode());
        assertFalse(audioVibratorManager.isRingerMode());
        soundManager.playSound();
        // In vibrate mode playSound vibrates for 100 ms instead of playing the sound.
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        // The pattern alternates waits and pulses, 0 ms wait, 30 on, 20 off, 30 on, and a repeat
        // index of -1 plays it once.
        audioVibratorManager.vibrate(new long[] {0, 30, 20, 30}, -1);
        assertArrayEquals(new long[] {0, 30, 20, 30}, shadowOf(vibrator).getPattern());
    }

    @Test
    public void toastsShowTextWhereAskedAndTheRatingToastOnlyInKorea() {
        ToastUtils.showLongToastMsgWithGravity(mActivity, R.string.yes, Gravity.TOP);
        assertEquals("Yes", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.TOP, ShadowToast.getLatestToast().getGravity());

        // The default locale is global, so it is saved here and restored in finally, even if an
        // assertion fails.
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.US);
            GameRatingToast.showNoPGToast(mActivity, Gravity.BOTTOM);
            // Under the US locale the count stays at 1, which is the earlier toast, so no rating
            // toast was shown.
            assertEquals(1, ShadowToast.shownToastCount());
            Locale.setDefault(Locale.KOREA);
            GameRatingToast.showNoPGToast(mActivity, Gravity.BOTTOM);
            // Under the Korean locale a second toast appears at the requested gravity.
            assertEquals(2, ShadowToast.shownToastCount());
            assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void deviceAndPackageFactsComeFromTheSystem() {
        // A fresh window holds BRIGHTNESS_OVERRIDE_NONE, which setBrightness returns here;
        // getBrightness then reads back the 0.5 just set.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, PowerUtils.setBrightness(mActivity.getWindow(), 0.5f), 0.01f);
        assertEquals(0.5f, PowerUtils.getBrightness(mActivity.getWindow()), 0.01f);
        WindowUtils.setKeepScreenOn(mActivity.getWindow(), true);
        assertTrue((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        String packageName = mActivity.getPackageName();
        assertTrue(PackageUtils.isAppInstalled(mActivity, packageName));
        assertFalse(PackageUtils.isAppInstalled(mActivity, "no.such.app"));
        // getPermissionNames gives full names such as android.permission.READ_EXTERNAL_STORAGE,
        // while the items below carry the short name, such as WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(PackageUtils.getPermissionNames(mActivity, packageName)).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        List<String> names = new ArrayList<>();
        for (PermissionItem item : PackageUtils.getPermissionItemList(mActivity, packageName)) {
            names.add(item.name);
        }
        assertTrue(names.contains("WRITE_EXTERNAL_STORAGE"));
        // An unknown package yields an empty list rather than an exception.
        assertTrue(PackageUtils.getPermissionItemList(mActivity, "no.such.app").isEmpty());
        assertEquals(android.os.Process.myPid(), ProcessUtils.getPid(mActivity, packageName));
        assertFalse(DeviceUtils.isOptimusVu());
    }

    @Test
    public void intentsStartWhatTheyName() {
        // Started intents are captured by the activity's shadow and read back in order with
        // getNextStartedActivity.
        IntentUtils.startShare(mActivity, "look");
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("look", share.getStringExtra(Intent.EXTRA_TEXT));
        IntentUtils.startBrowser(mActivity, "https://example.org/");
        assertEquals("https://example.org/", shadowOf(mActivity).getNextStartedActivity().getDataString());
        // startMain returns false when the package is not installed, and nothing is started.
        assertFalse(IntentUtils.startMain(mActivity, "no.such.app"));
        assertTrue(IntentUtils.startActivity(mActivity, Activity.class));
        assertEquals(Activity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Native graphics mode makes bitmap operations such as rotation produce real dimensions.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void filesAndMediaAreCopiedNamedScannedAndTurned() throws Exception {
        File source = mFolder.newFile("a.txt");
        Files.write(source.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        File copy = new File(mFolder.getRoot(), "b.txt");
        FileUtils.copyFile(source, copy);
        assertEquals("abc", new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8));
        // The extension comes from the final path segment only: the dot in "d.ir" is ignored, and
        // "readme", which has no dot, yields null for both the extension and the file name.
        assertEquals("jpg", FileUtils.getExtension("/d.ir/a.b.jpg"));
        assertNull(FileUtils.getExtension("/d.ir/readme"));
        assertEquals("/d.ir/a.b", FileUtils.getExtensionRemovedFilePath("/d.ir/a.b.jpg"));
        assertEquals("a.b.jpg", FileUtils.getFileName("/d.ir/a.b.jpg"));
        assertNull(FileUtils.getFileName("/d.ir/readme"));
        // The slash and question mark are dropped while the dots stay: "host.org/a?b.png" becomes
        // "host.orgab.png".
        assertEquals("host.orgab.png", FileUtils.getSpecialCharRemovedFileName("host.org/a?b.png"));

        MediaScannerUtil.scan(mActivity, copy.getPath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getPath()));

        // Rotating a 40x10 bitmap by 90 degrees swaps its sides to 10x40.
        Bitmap turned = BitmapUtils.getRotatedBitmap(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888), 90);
        assertEquals(10, turned.getWidth());
        assertEquals(40, turned.getHeight());
        try {
            BitmapUtils.recycleBitmap(new View(mActivity));
            fail();
        } catch (AssertionFailedError expected) {
            // only image views hold bitmaps
        }

        MatrixCursor cursor = new MatrixCursor(new String[] {"name", "size", "ratio"});
        // A cursor with columns but no rows counts as empty.
        assertTrue(CursorUtils.isEmpty(cursor));
        // The long value is beyond the int range and the double has 13 significant digits, so both
        // checks catch truncation or loss of precision.
        cursor.addRow(new Object[] {"x", 1712345678901L, 0.1234567890123});
        cursor.moveToFirst();
        assertEquals(1712345678901L, CursorUtils.getLong(cursor, "size"));
        ContentValues values = new ContentValues();
        CursorUtils.fillContentValues(values, cursor);
        assertEquals("x", values.getAsString("name"));
        assertEquals(Long.valueOf(1712345678901L), values.getAsLong("size"));
        assertEquals(Double.valueOf(0.1234567890123), values.getAsDouble("ratio"));
        // Column 0 holds a string, which maps to "TEXT".
        assertEquals("TEXT", CursorUtils.getTypeStr(cursor.getType(0)));
    }

    @Test
    public void textTimeAndValidationRules() {
        assertEquals("1,234,567", Utils.getCommaSeparatedStr(1234567));
        assertEquals("host/p", Utils.getProtocolRemovedUrl("https://host/p"));
        assertEquals("a, b", Utils.join(new String[] {"a", "b"}, ", "));
        assertEquals("name", Utils.getSuffixParenthesisRemovedStr("name(2)"));
        assertTrue(Utils.isAssembledKorean("홍길동"));
        assertFalse(Utils.isAssembledKorean("홍gd"));
        assertTrue(ValidateUtils.isValidName("홍길동"));
        assertFalse(ValidateUtils.isValidName("홍"));
        assertTrue(ValidateUtils.isValidMobilePhoneNumber("01012345678"));
        assertFalse(ValidateUtils.isValidMobilePhoneNumber("012345678"));
        // 2024 is a leap year and 2023 is not, so the date check rejects days that do not exist.
        assertTrue(ValidateUtils.isValidDate("2024-02-29", "yyyy-MM-dd"));
        assertFalse(ValidateUtils.isValidDate("2023-02-29", "yyyy-MM-dd"));
        // The points (0,0) and (3,4) form a 3-4-5 triangle.
        assertEquals(5, MathUtils.getDistance(0, 0, 3, 4));

        TimeZone zone = TimeZone.getDefault();
        try {
            // The formatters use the default time zone, so UTC is forced to fix the expected
            // strings, and the original zone is restored in finally.
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            long time = 1700000000000L; // 2023-11-14 22:13:20 UTC
            assertEquals("20231114", TimeUtils.getNoSeparatorDateStr(time));
            // 22:13 is shown in 12-hour form as "10:13pm".
            assertEquals("2023/11/14 10:13pm", TimeUtils.getFullDateAndTimeStr(time));
            // November has 30 days.
            assertEquals(30, TimeUtils.getNumberOfDaysInMonth(time));
        } finally {
            TimeZone.setDefault(zone);
        }

        TextView text = new TextView(mActivity);
        // The text is taken from a string resource id.
        ViewUtils.setText(text, R.string.no);
        assertEquals("No", text.getText().toString());
    }
}
