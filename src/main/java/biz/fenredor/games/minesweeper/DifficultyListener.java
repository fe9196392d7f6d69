/*
 * Dialog list handler that stores the chosen item index as Game.difficulty, has the activity apply
 * it, then starts a new game.
 */
package biz.fenredor.games.minesweeper;

import android.content.DialogInterface;

class DifficultyListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	DifficultyListener(final MainActivity activityArg) {
		activity = activityArg;
	}
	public void onClick(DialogInterface dialog, int which) {
		Game.difficulty = which;
		activity.applyDifficulty(which);
		activity.startNewGame();
	}
}
