/*
 * Ties the shared Game fields to this activity and feeds it input. onCreate stores the context,
 * preferences, vibrator and density in Game, loads the images and installs a BoardView. A
 * GestureDetector then turns taps, long presses and scrolls into Game calls with integer
 * coordinates. A new game is set up only when Game.isNotStarted is true; otherwise the game
 * already held in Game is left untouched.
 */
package biz.fenredor.games.minesweeper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;

/**
 * The starting activity: shows the board view, turns touches into Game moves and runs the menu.
 */
public class MainActivity extends Activity {
	private GestureDetector gestures;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Game.context = this;
		Game.prefs = getPreferences(MODE_PRIVATE);
		Game.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		Game.density = getResources().getDisplayMetrics().density;
		Images.load(this);
		Game.boardView = new BoardView(this);
		setContentView(Game.boardView);
		gestures = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(final MotionEvent e) {
				Game.onTap((int) e.getX(), (int) e.getY());
				return true;
			}
			@Override
			public void onLongPress(final MotionEvent e) {
				Game.onLongPress((int) e.getX(), (int) e.getY());
			}
			@Override
			public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
					final float distanceX, final float distanceY) {
				// distanceX is the last point minus the new one, so it is negated: a drag from x
				// 200 to 170 gives distanceX 30, and Game.onDrag gets -30.
				Game.onDrag((int) e2.getX(), (int) -distanceX, (int) -distanceY);
				return true;
			}
		});
		// With no double-tap listener, every quick tap is reported on its own instead of two taps
		// merging into a double tap.
		gestures.setOnDoubleTapListener(null);
		if (Game.isNotStarted()) {
			applyDifficulty(Game.difficulty);
			startNewGame();
		}
	}
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
	/**
	 * The level is the index, so best times are kept per level.
	 */
	void applyDifficulty(final int which) {
		// Each entry holds rows, columns and mines for one level. For example, which 2 gives 16
		// rows, 30 columns and 99 mines, and a value outside 0 to 2 throws.
		final int[][] sizes = {{9, 9, 15}, {16, 16, 40}, {16, 30, 99}};
		Game.rows = sizes[which][0];
		Game.columns = sizes[which][1];
		Game.mineCount = sizes[which][2];
		Game.level = which;
	}
	void startNewGame() {
		Game.restart();
		Game.layout();
		Game.boardView.postInvalidate();
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.options, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.difficulty:
				new AlertDialog.Builder(this).setTitle(R.string.difficulty)
					.setItems(R.array.levels, new DifficultyListener(this)).show();
				return true;
			case R.id.zoom_in:
				Game.zoom(1);
				return true;
			case R.id.zoom_out:
				Game.zoom(-1);
				return true;
			case R.id.exit:
				new AlertDialog.Builder(this).setMessage(R.string.exit_question)
					.setPositiveButton(R.string.yes, new ExitListener(this))
					.setNegativeButton(R.string.no, new CancelListener(this)).show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
