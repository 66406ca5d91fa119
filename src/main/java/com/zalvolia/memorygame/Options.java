/*
 * Holds the three game settings in memory, each loaded from the default shared preferences with a
 * resource default when the key is absent. Setters change only the in-memory values until save
 * writes all three back, and getForResult packs them as intent extras for the game screen.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Options {

	/**
	 * OptionKeys name the preference keys and Option names the intent extras; the three shared
	 * constants produce the same strings, and PROFILE is neither stored nor returned here.
	 */
	public enum OptionKeys {
		CLICK_SOUNDS, MATCH_SOUNDS, VIBRATE
	};

	public enum Option {
		CLICK_SOUNDS, MATCH_SOUNDS, VIBRATE, PROFILE
	}

	private Context context;
	private boolean isClickSoundsOn;
	private boolean isMatchSoundsOn;
	private boolean isVibratorOn;

	public Options(Context context) {
		this.context = context;
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		this.isClickSoundsOn = p.getBoolean(OptionKeys.CLICK_SOUNDS.name(),
				context.getResources().getBoolean(R.bool.optionClickSoundsDefault));
		this.isMatchSoundsOn = p.getBoolean(OptionKeys.MATCH_SOUNDS.name(),
				context.getResources().getBoolean(R.bool.optionMatchSoundsDefault));
		this.isVibratorOn = p.getBoolean(OptionKeys.VIBRATE.name(),
				context.getResources().getBoolean(R.bool.optionVibrateDefault));
	}

	public boolean isMatchSoundsOn() {
		return isMatchSoundsOn;
	}

	public void setMatchSoundsOn(boolean isMatchSoundsOn) {
		this.isMatchSoundsOn = isMatchSoundsOn;
	}

	public boolean isClickSoundsOn() {
		return isClickSoundsOn;
	}

	public boolean isVibratorOn() {
		return isVibratorOn;
	}

	public void setClickSoundsOn(boolean soundsOn) {
		this.isClickSoundsOn = soundsOn;
	}

	public void setVibratorOn(boolean vibratorOn) {
		this.isVibratorOn = vibratorOn;
	}

	public void save() {
		SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor e = p.edit();
		e.putBoolean(OptionKeys.CLICK_SOUNDS.name(), this.isClickSoundsOn);
		e.putBoolean(OptionKeys.MATCH_SOUNDS.name(), this.isMatchSoundsOn);
		e.putBoolean(OptionKeys.VIBRATE.name(), this.isVibratorOn);
		// commit writes synchronously, so the values are stored before the caller finishes.
		e.commit();
	}

	/**
	 * The extra names here must match those read in MemoryGameActivity.onActivityResult.
	 */
	public Intent getForResult() {
		Intent i = new Intent();
		i.putExtra(Option.CLICK_SOUNDS.name(), this.isClickSoundsOn);
		i.putExtra(Option.MATCH_SOUNDS.name(), this.isMatchSoundsOn);
		i.putExtra(Option.VIBRATE.name(), this.isVibratorOn);
		return i;
	}
}
