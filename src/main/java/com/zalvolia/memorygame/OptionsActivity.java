/*
 * Shows the three settings as checkboxes loaded from stored Options. The save handler writes them
 * back to preferences and, only when started with REQUEST_CODE equal to
 * MemoryGameActivity.OPTIONS_REQUEST_CODE, also returns them as the result so a running game
 * applies them at once.
 */
package com.zalvolia.memorygame;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.rexapps.activities.RexAppsMAdserveActivity;

import java.util.HashMap;
import java.util.Map;

public class OptionsActivity extends RexAppsMAdserveActivity {

	/**
	 * MemoryGameActivity checks this result code before reading the returned extras.
	 */
	public static final int OPTIONS_RESULT = 1;
	public static final String OPTIONS_DATA = "OPTIONS_DATA";

	private Options options = null;
	private CheckBox chkClickSounds;
	private CheckBox chkMatchSounds;
	private CheckBox chkVibrator;
	private int requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Map<String, Integer> layoutResourceIds = new HashMap<String, Integer>(3);
		layoutResourceIds.put(getString(R.string.REXAPPS_AD_NETWORK), R.layout.options_rexapps);
		layoutResourceIds.put(getString(R.string.NO_AD_NETWORK), R.layout.options_noads);
		layoutResourceIds.put(getString(R.string.MADSERVE_AD_NETWORK), R.layout.options_madserve);
		super.onCreateWithAllAds(savedInstanceState, layoutResourceIds);
		setMenuPlugin(new OptionsMenuPlugin());

		this.options = new Options(this);
		this.chkClickSounds = findViewById(R.id.chkClickSounds);
		this.chkClickSounds.setChecked(options.isClickSoundsOn());
		this.chkMatchSounds = findViewById(R.id.chkMatchSounds);
		this.chkMatchSounds.setChecked(options.isMatchSoundsOn());
		this.chkVibrator = findViewById(R.id.chkVibrator);
		this.chkVibrator.setChecked(options.isVibratorOn());
		// Defaults to -1 when the extra is missing, so no result is set on save.
		this.requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);
	}

	/**
	 * Preferences are saved in every case; the result is set before finish so it reaches the
	 * caller.
	 */
	public void onSaveClick(View v) {
		options.setClickSoundsOn(chkClickSounds.isChecked());
		options.setMatchSoundsOn(chkMatchSounds.isChecked());
		options.setVibratorOn(chkVibrator.isChecked());
		options.save();
		if (this.requestCode == MemoryGameActivity.OPTIONS_REQUEST_CODE) {
			setResult(OPTIONS_RESULT, options.getForResult());
		}
		finish();
	}

	@Override
	public String getAboutMessage(String currVersion) {
		return MainMenuActivity.getAboutMessage(this, currVersion);
	}


}
