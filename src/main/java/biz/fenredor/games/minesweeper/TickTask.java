/*
 * Timer tick: counts one second up to 999 and requests a board redraw.
 */
package biz.fenredor.games.minesweeper;

import java.util.TimerTask;

final class TickTask extends TimerTask {
	@Override
	public void run() {
		if (Game.elapsedSeconds < 999) {
			Game.elapsedSeconds ++;
		}
		Game.boardView.postInvalidate();
	}
}
