/*
 * Dialog button handler that just cancels the dialog it was clicked in.
 */
package biz.fenredor.games.minesweeper;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	CancelListener(final MainActivity activityArg) {
		activity = activityArg;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
