/*
 * Dialog button handler that ends the whole process through System.exit with status 0.
 */
package biz.fenredor.games.minesweeper;

import android.content.DialogInterface;

class ExitListener implements DialogInterface.OnClickListener  {
	final MainActivity activity;
	ExitListener(final MainActivity activityArg) {
		activity = activityArg;
	}
	public void onClick(DialogInterface dialog, int which) {
		System.exit(0);
	}

	
}
