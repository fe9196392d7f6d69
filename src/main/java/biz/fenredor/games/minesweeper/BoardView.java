/*
 * Passes drawing and every size change, with the view's window position, to Game.
 */
package biz.fenredor.games.minesweeper;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.LinearLayout;

/**
 * The content view: Game draws on it and lays the board out to its size.
 */
public class BoardView extends LinearLayout {
	public BoardView(final Context contextArg) {
		super(contextArg);
		// ViewGroups skip onDraw by default, so without this the board is never drawn.
		setWillNotDraw(false);
	}
	@Override
	protected void onDraw(final Canvas canvas) {
		Game.draw(canvas);
	}
	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		final int[] location = new int[2];
		getLocationInWindow(location);
		Game.screenWidth = w;
		Game.screenHeight = h;
		// Touches arrive in window coordinates, so the view's top in the window is kept.
		Game.topOffset = location[1];
		Game.layout();
	}
}
