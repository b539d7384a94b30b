/*
 * Edits the resize options held by the ImageResizeManager singleton: the screen opens on the
 * stored ratio and overwrite choice, convert writes the bar's value and the checked save option
 * back with setOptions and finishes with RESULT_OK, and cancel finishes with RESULT_CANCELED,
 * leaving the options untouched.
 */
package com.telnotec.imageresizer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telnotec.imageresizer.R;
import com.telnotec.imageresizer.manager.ImageResizeManager;

public class ConvertOptionActivity extends Activity {
	private SeekBar mRatioBar;
	private TextView mRatioText;
	private RadioGroup mSaveGroup;

	private View.OnClickListener mPresetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Any view other than the 25 and 50 presets sets 75; only the three preset buttons use
			// this listener.
			if (v.getId() == R.id.convert_option_preset_ratio_25) {
				mRatioBar.setProgress(25);
			} else if (v.getId() == R.id.convert_option_preset_ratio_50) {
				mRatioBar.setProgress(50);
			} else {
				mRatioBar.setProgress(75);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_option);
		initView();
	}

	private void initView() {
		ImageResizeManager imageResizeManager = ImageResizeManager.getInstance();
		mRatioText = (TextView) findViewById(R.id.convert_option_ratio_text);
		mRatioBar = (SeekBar) findViewById(R.id.convert_option_ratio_bar);
		// Set before the bar gets its starting value, so every later change, by drag or preset,
		// updates the percent text.
		mRatioBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				mRatioText.setText(progress + "%");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		mRatioBar.setProgress(imageResizeManager.getRatio());
		// Written directly too, because setProgress does not call the listener when the value
		// equals the bar's current progress.
		mRatioText.setText(mRatioBar.getProgress() + "%");
		findViewById(R.id.convert_option_preset_ratio_25).setOnClickListener(mPresetClickListener);
		findViewById(R.id.convert_option_preset_ratio_50).setOnClickListener(mPresetClickListener);
		findViewById(R.id.convert_option_preset_ratio_75).setOnClickListener(mPresetClickListener);

		mSaveGroup = (RadioGroup) findViewById(R.id.convert_option_save);
		mSaveGroup.check(imageResizeManager.isOverwrite() ? R.id.convert_option_save_overwrite : R.id.convert_option_save_new_file);

		findViewById(R.id.convert_option_convert_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overwrite is chosen only when that radio button is checked; any other state
				// saves to a new file.
				ImageResizeManager.getInstance().setOptions(mRatioBar.getProgress(),
						mSaveGroup.getCheckedRadioButtonId() == R.id.convert_option_save_overwrite);
				setResult(RESULT_OK);
				finish();
			}
		});
		findViewById(R.id.convert_option_cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}
}
