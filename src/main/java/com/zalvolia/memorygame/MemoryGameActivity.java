/*
 * Runs one level of a card-matching game at a time on a grid of card views. A tap plays click
 * feedback and starts a scale-down animation, and animationEnded chains each finished animation
 * into the next step: show the face, scale up, then makeMove, which asks Game for the result and
 * sends it to the win, match, wrong or first-card handler. isDuringAnimation blocks further taps
 * until a move settles. A Handler tick counts the level time down once a second, and reaching zero
 * loses the level. InitTask builds the shared objects, board and sounds, then wires the cards and
 * starts the level, and a win runs it again for the next level.
 */
package com.zalvolia.memorygame;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rexapps.activities.RexAppsMAdserveActivity;
import com.rexapps.activities.plugins.PlaySoundPlugin;
import com.rexapps.activities.plugins.ScreenNoDimPlugin;
import com.twinsmedia.dialogs.MessageBox;
import com.twinsmedia.model.Coordinate;
import com.twinsmedia.model.Pair;
import com.twinsmedia.utils.ExecuteWithProgressTask;
import com.twinsmedia.utils.ProgressDrawTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MemoryGameActivity extends RexAppsMAdserveActivity {

	// Request code for options activity result
	public static final int OPTIONS_REQUEST_CODE = 1;

	/**
	 * Milliseconds passed to sleep in onPairWrong, so the second card's face stays visible briefly
	 * before the wrong-pair animation begins.
	 */
	private static final long SHOW_FLIPPED_DELAY = 150;
	private static final int VIBRATE_TIME = 50;

	private Game game;
	/**
	 * Indexed [x][y]; the loops run x below Game.BOARD_WIDTH and y below Game.BOARD_HEIGHT, so
	 * those must not exceed 4 and 5 or lookups leave the array.
	 */
	private static final int[][] cardsResourceIds = { { R.id.pic0_0, R.id.pic0_1,
			R.id.pic0_2, R.id.pic0_3, R.id.pic0_4 },
			{ R.id.pic1_0, R.id.pic1_1, R.id.pic1_2, R.id.pic1_3, R.id.pic1_4 },
			{ R.id.pic2_0, R.id.pic2_1, R.id.pic2_2, R.id.pic2_3, R.id.pic2_4 },
			{ R.id.pic3_0, R.id.pic3_1, R.id.pic3_2, R.id.pic3_3, R.id.pic3_4 } };

	private LevelInfo levelInfo;

	private TextView lblLevel;
	private ImageView imgTop;
	private TextView lblGuesses;
	private TextView lblTime;
	private AnimatedTextView lblBonus;

	private Vibrator vibrator;
	private Options options;

	/**
	 * Set by an accepted tap and cleared only after a move that is not a wrong pair, or when the
	 * wrong-pair animation's second part ends; taps are ignored while it is set.
	 */
	private AtomicBoolean isDuringAnimation = new AtomicBoolean(false);

	private Handler timerHandler;
	private TimerEventHandler timerEventHandler = new TimerEventHandler();
	/**
	 * timerRunning is true while a tick is posted; timerWasRunning records that pause stopped a
	 * running timer, so resume restarts only that case.
	 */
	private boolean timerRunning;
	private boolean timerWasRunning;

	/**
	 * Makes InitTask create game, levelInfo, options and the handler only on its first run, so
	 * reruns after a win keep the advanced levelInfo.
	 */
	private boolean isActivityInitialized = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Map<String, Integer> layoutResourceIds = getLayoutResourceIds();
		onCreateWithAllAds(savedInstanceState, layoutResourceIds);
		setMenuPlugin(new GameMenuPlugin());
		asyncInitialize();
	}

	protected Map<String, Integer> getLayoutResourceIds() {
		Map<String, Integer> layoutResourceIds = new HashMap<String, Integer>(5);
		layoutResourceIds.put(getString(R.string.REXAPPS_AD_NETWORK),
				R.layout.game_rexapps);
		layoutResourceIds.put(getString(R.string.NO_AD_NETWORK),
				R.layout.game_noads);
		layoutResourceIds.put(getString(R.string.MADSERVE_AD_NETWORK),
				R.layout.game_madserve);

		return layoutResourceIds;
	}

	/**
	 * Called from onCreate and again from the win dialog's button; each run rebuilds the board and
	 * resets the level through InitTask.
	 */
	private void asyncInitialize() {
		ProgressDrawTask progressDrawTask = new ProgressDrawTask(this);
		progressDrawTask.execute(0);

		// run the task now!
		InitTask initTask = new InitTask(progressDrawTask);
		initTask.execute(0);
	}

	private void startWrongMatchAnimation(Coordinate coord) {
		CellImageView imgView = findViewById(cardsResourceIds[coord.x][coord.y]);
		imgView.startWrongMatchAnimation();
	}

	private void startWrongMatchAnimation() {
		Pair<Coordinate, Coordinate> pair = game.getLastPair();
		startWrongMatchAnimation(pair.first);
		startWrongMatchAnimation(pair.second);
	}

	/**
	 * Acts on both cards of Game's last pair; disabling them while hide_cards_on_match is true
	 * also swaps their image for a transparent drawable so matched cards vanish.
	 */
	private void setEnabledLastMove(boolean enabled) {
		Pair<Coordinate, Coordinate> pair = game.getLastPair();
		CellImageView imgView1 = findViewById(cardsResourceIds[pair.first.x][pair.first.y]);
		CellImageView imgView2 = findViewById(cardsResourceIds[pair.second.x][pair.second.y]);
		imgView1.setEnabled(enabled);
		imgView2.setEnabled(enabled);

		// if not enabled and hide on match true
		if (!enabled && getResources().getBoolean(R.bool.hide_cards_on_match)) {
			imgView1.setBackgroundResource(R.drawable.transparent);
			imgView2.setBackgroundResource(R.drawable.transparent);
		}
	}

	/**
	 * Both timer methods lock timerHandler, which is created in InitTask.onPreExecute and so must
	 * exist before either runs.
	 */
	private void setTimerOff() {
		synchronized (timerHandler) {
			timerHandler.removeCallbacks(timerEventHandler);
			timerRunning = false;
		}
	}

	private void setTimerOn() {
		synchronized (timerHandler) {
			// Only the first tick is posted here; each tick reposts itself until time runs out.
			timerHandler.postDelayed(timerEventHandler, 1000);
			timerRunning = true;
		}

	}

	private void updateNumOfGuesses() {
		levelInfo.incrementNumOfGuesses();
		lblGuesses.setText(levelInfo.getGuessesDisplayString());

	}

	/**
	 * The final guess is counted and the timer stopped before the win sound; nextLevel runs before
	 * the message is formatted, so the dialog shows the level about to be played.
	 */
	private void onGameWon() {
		updateNumOfGuesses();
		setTimerOff();
		playSoundPlugin.soundsOn(options.isMatchSoundsOn());
		playSoundPlugin.getPlaySound().play(SOUND_WIN_INDEX);
		setEnabledLastMove(false);
		levelInfo.nextLevel();
		String message = String.format(getString(R.string.win_msg),
				levelInfo.getLevel());
		MessageBox msgBox = new MessageBox(this, getString(R.string.win_title),
				message, getString(R.string.win_btn_text),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						asyncInitialize();

					}
				});
		msgBox.setButtonsWidth(getResources().getDimensionPixelSize(
				R.dimen.dlg_game_won_button_width));
		msgBox.show();

	}

	/**
	 * The last tick did not repost; the timer is also marked off, so a pause and resume leave the
	 * lost level stopped. Disabling all cards also turns them face down.
	 */
	private void onGameLost() {
		setTimerOff();
		setAllCardsEnable(false);
		playSoundPlugin.soundsOn(options.isMatchSoundsOn());
		playSoundPlugin.getPlaySound().play(SOUND_LOSE_INDEX);
		showLoseGameMenu();
	}

	/**
	 * Only slots 0 and, unless menu_type equals MENU_NO_MORE, 1 are filled; in that case the
	 * dialog uses the single-button OK type instead of MENU2.
	 */
	private void showLoseGameMenu() {
		String[] buttonTexts = new String[3];

		buttonTexts[0] = getString(R.string.mi_lose_game_play_again);
		String menuType = getString(R.string.menu_type);
		boolean isMenuNoMoreGames = getString(R.string.MENU_NO_MORE).equals(
				menuType);

		if (!isMenuNoMoreGames) {
			buttonTexts[1] = getString(R.string.more_apps);
		}
		MessageBox loseGameMenu = new MessageBox(
				this,
				getString(R.string.lose_title),
				getString(R.string.lose_msg),
				buttonTexts,
				isMenuNoMoreGames ? MessageBox.Type.OK : MessageBox.Type.MENU2,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The current instance finishes first; choices 0 or 4 then start a new
						// instance of this activity, and 5 shows more apps.
						finish();
						switch (which) {
						case 0:
						case 4:
							startActivity(MemoryGameActivity.class);
							break;
						case 5:
							showMoreApps();
							break;
						}
					}
				});
		loseGameMenu.setWidth((int) getResources().getDimension(
				R.dimen.lose_dialog_width));
		loseGameMenu.setButtonsWidth((int) getResources().getDimension(
				R.dimen.menu_buttons_width));
		// Showing a dialog on an activity that is already finishing is skipped.
		if (!isFinishing()) {
			loseGameMenu.show();
		}
	}

	/**
	 * The matched pair is locked, and possibly hidden, before bonus time is added and shown.
	 */
	private void onPairMatch() {
		updateNumOfGuesses();
		setEnabledLastMove(false);
		playSoundPlugin.soundsOn(options.isMatchSoundsOn());
		playSoundPlugin.getPlaySound().play(SOUND_GOOD_MATCH_INDEX);
		addBonusTime();

	}

	/**
	 * The second card stays disabled with the first, so neither can be tapped during the
	 * flip-back; setEnabledLastMove(true) at WRONG_PAIR2 re-enables both.
	 */
	private void onPairWrong(CellImageView target) {
		updateNumOfGuesses();
		target.setEnabled(false);
		sleep(SHOW_FLIPPED_DELAY);
		startWrongMatchAnimation();
		playSoundPlugin.soundsOn(options.isMatchSoundsOn());
		playSoundPlugin.getPlaySound().play(SOUND_WRONG_MATCH_INDEX);

	}

	/**
	 * Disabled so the same card cannot be chosen as its own pair.
	 */
	private void onFirstCard(CellImageView target) {
		target.setEnabled(false);

	}

	private void addBonusTime() {
		levelInfo.addBonus();
		showTime();
		lblBonus.setText(levelInfo.getBonusTimeString());
		lblBonus.startAnimation();
	}

	/**
	 * Returns true only for PAIR_WRONG, which tells animationEnded to keep taps blocked until the
	 * wrong-pair animation finishes.
	 */
	private boolean makeMove(CellImageView target) {
		boolean isPairWrong = false;

		Game.MoveResult res = game.move(target.getCoordinate());
		switch (res) {
		case WIN:
			onGameWon();
			break;
		case PAIR_MATCH:
			onPairMatch();
			break;
		case PAIR_WRONG:
			onPairWrong(target);
			isPairWrong = true;
			break;
		case PASS:
			onFirstCard(target);
			break;

		}
		return isPairWrong;
	}

	private class CellImageOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View target) {
			// Runs only the visual and sound feedback; the move itself waits until the scale
			// animations end in animationEnded.
			if (!isDuringAnimation.get()) {
				isDuringAnimation.set(true);
				if (vibrator != null && options.isVibratorOn()) {
					vibrator.vibrate(VIBRATE_TIME);
				}
				playSoundPlugin.soundsOn(options.isClickSoundsOn());
				playSoundPlugin.getPlaySound().play(SOUND_CLICK_INDEX);

				// make the cool graphic animation start first
				CellImageView imgView = (CellImageView) target;
				imgView.startScaleDownAnimation();
			}

		}
	};

	/**
	 * Also resets every card to the back drawable, which starts a level face down and turns all
	 * cards face down on a loss.
	 */
	private void setAllCardsEnable(boolean en) {
		View cardImage;
		for (int x = 0; x < Game.BOARD_WIDTH; x++) {
			for (int y = 0; y < Game.BOARD_HEIGHT; y++) {
				cardImage = findViewById(cardsResourceIds[x][y]);
				cardImage.setEnabled(en);
				cardImage.setBackgroundResource(R.drawable.back);

			}
		}
	}

	private void initLevel() {
		game.reset();
		lblLevel.setText(levelInfo.getLevelString());
		lblGuesses.setText(levelInfo.getGuessesDisplayString());
		lblTime.setText(levelInfo.getTimeString());
		imgTop.setBackgroundResource(game.getRandomImageResourceId());
		// Removing any pending tick before posting a new one keeps a level reset from leaving two
		// tick chains running.
		setTimerOff();
		setAllCardsEnable(true);
		setTimerOn();

	}

	/**
	 * Positions in R.array.sounds as loaded by initSounds, so the array order must match these
	 * values.
	 */
	private static final int SOUND_CLICK_INDEX = 0;
	private static final int SOUND_GOOD_MATCH_INDEX = 1;
	private static final int SOUND_WRONG_MATCH_INDEX = 2;
	private static final int SOUND_WIN_INDEX = 3;
	private static final int SOUND_LOSE_INDEX = 4;
	private PlaySoundPlugin playSoundPlugin = null;

	private class InitTask extends ExecuteWithProgressTask<Integer> {

		public InitTask(ProgressDrawTask p) {
			super(p);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Only the first run creates these objects; later runs reuse them.
			if (!isActivityInitialized) {
				game = new Game(MemoryGameActivity.this);
				vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
				levelInfo = new LevelInfo(MemoryGameActivity.this);

				lblLevel = findViewById(R.id.lblLevel);
				lblGuesses = findViewById(R.id.lblGuesses);
				imgTop = findViewById(R.id.imgLevel);

				lblTime = findViewById(R.id.lblTime);
				lblBonus = findViewById(R.id.lblBonus);

				timerHandler = new Handler();
				isActivityInitialized = true;

				options = new Options(MemoryGameActivity.this);
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			init();
		}

		@Override
		protected Void doInBackground(Integer... params) {
			// The board is rebuilt on every run so each level gets a fresh layout, while sounds
			// load only once.
			game.initBoard();
			initSounds();
			return null;
		}

		private void initSounds() {
			// The null check keeps reruns from adding the sound and no-dim plugins again.
			if (playSoundPlugin == null) {
				setVolumeControlStream(AudioManager.STREAM_MUSIC);
				Resources res = getResources();
				TypedArray soundsTypedArray = res
						.obtainTypedArray(R.array.sounds);
				Integer soundResourceIds[] = new Integer[soundsTypedArray
						.length()];
				for (int i = 0; i < soundsTypedArray.length(); i++) {
					// Entries that are not resource references come back as -1.
					soundResourceIds[i] = soundsTypedArray.getResourceId(i, -1);
				}
				playSoundPlugin = new PlaySoundPlugin(
						getApplicationContext(), soundResourceIds);
				addPlugin(playSoundPlugin);
				addPlugin(new ScreenNoDimPlugin(MemoryGameActivity.this));
			}
		}

		/**
		 * Gives each card its coordinate, a new click listener and this activity as parent; the
		 * loop order differs from setAllCardsEnable but uses the same [x][y] indexing.
		 */
		private void initImages() {
			CellImageView cardImage = null;
			for (int y = 0; y < Game.BOARD_HEIGHT; y++) {
				for (int x = 0; x < Game.BOARD_WIDTH; x++) {
					cardImage = findViewById(cardsResourceIds[x][y]);
					cardImage.setCoordinateX(x);
					cardImage.setCoordinateY(y);
					cardImage.setOnClickListener(new CellImageOnClickListener());
					cardImage.setParentContext(MemoryGameActivity.this);
				}
			}

		}

		private void init() {
			initImages();
			initLevel();
		}

	}

	private class TimerEventHandler implements Runnable {

		@Override
		public void run() {
			// When time reaches zero or below, onGameLost runs and no further tick is posted;
			// otherwise the next tick follows in one second.
			levelInfo.decrementTime();
			levelInfo.incrementTimer();
			showTime();
			int time = levelInfo.getTime();
			if (time <= 0) {
				onGameLost();
			} else {
				timerHandler.postDelayed(this, 1000);
			}
		}

	}

	private void showTime() {
		lblTime.setText(levelInfo.getTimeString());
	}

	/**
	 * Applied only for this request code with OPTIONS_RESULT; each extra falls back to the current
	 * value, so a missing key leaves that setting unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == OPTIONS_REQUEST_CODE
				&& resultCode == OptionsActivity.OPTIONS_RESULT) {
			options.setClickSoundsOn(data.getBooleanExtra(
					Options.Option.CLICK_SOUNDS.name(),
					options.isClickSoundsOn()));
			options.setMatchSoundsOn(data.getBooleanExtra(
					Options.Option.MATCH_SOUNDS.name(),
					options.isMatchSoundsOn()));
			options.setVibratorOn(data.getBooleanExtra(
					Options.Option.VIBRATE.name(), options.isVibratorOn()));
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rc = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			exitByBackButton();
			rc = true;
			break;
		default:
			rc = super.onKeyDown(keyCode, event);
		}
		return rc;
	}

	/**
	 * Pausing first stops the clock while the dialog is open; choice 1 finishes the activity and
	 * choices 2 or 3 resume it.
	 */
	private void exitByBackButton() {
		pause();
		messageBoxYesNo(getString(R.string.warning),
				getString(R.string.leave_game_msg),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 1:
							finish();
							break;
						case 2:
						case 3:
							resume();
							break;
						}
					}
				});
	}

	private void pause() {
		if (timerRunning) {
			// Marked only when the timer was actually running, so a level already won or lost
			// stays stopped after resume.
			timerWasRunning = true;
			setTimerOff();
		}
	}

	private void resume() {
		if (timerWasRunning) {
			setTimerOn();
			timerWasRunning = false;
		}
	}

	@Override
	public void onPause() {
		pause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		resume();
	}

	@Override
	public void onDestroy() {
		setTimerOff();
		super.onDestroy();
	}

	/**
	 * State machine driven by CellImageView: SCALE_DOWN reveals the card's face and scales it up,
	 * SCALE_UP makes the move, WRONG_PAIR turns the card back before part two, and WRONG_PAIR2
	 * unlocks the pair and allows taps.
	 */
	void animationEnded(CellImageView view, CellImageView.AnimationState animationState) {

		switch (animationState) {
		case SCALE_DOWN:
			view.setBackgroundResource(game.getBoardImageResource(view
					.getCoordinate()));
			view.startScaleUpAnimation();
			break;
		case SCALE_UP:
			if (!makeMove(view)) {
				isDuringAnimation.set(false);
			}
			break;
		case WRONG_PAIR:
			view.setBackgroundResource(R.drawable.back);
			view.startWrongMatchAnimationPart2();
			break;
		case WRONG_PAIR2:
			setEnabledLastMove(true);
			isDuringAnimation.set(false);
			break;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getAboutMessage(String currVersion) {
		return MainMenuActivity.getAboutMessage(this, currVersion);
	}

}
