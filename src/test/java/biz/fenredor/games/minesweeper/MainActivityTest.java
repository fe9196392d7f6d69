/*
 * Plays the app through MainActivity under Robolectric by dispatching touch events and clicking
 * menu items and dialog buttons. It then checks the static Game fields and where the shared Images
 * drawables were last drawn. Game state is static, so each test starts from reset fields, the
 * beginner level and 24 px cells, and stops the clock afterwards. Screen points come from a copy
 * of the layout formula, so a change to how the board is laid out means changing x and y too. The
 * clock runs on real time, so several tests sleep the thread.
 */
package biz.fenredor.games.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The jobs of ../shared/JOBS.md, played on MainActivity by touch, menu and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** A mine in the corner and a wall of mines across row 5, numbered row * 9 + column. */
	private static final int[] MINES = {0, 45, 46, 47, 48, 49, 50, 51, 52, 53};
	private MainActivity activity;

	@Before
	public void start() {
		// Static Game fields outlive a test, so they are reset before the activity is built, and
		// each test then sees a 9 by 9 game.
		Game.board = null;
		Game.difficulty = 0;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Zoom is clamped at 18 and 40 px, so three steps out reach 18 from any size, and one step
		// in then gives 24.
		for (final int step : new int[] {-1, -1, -1, 1}) {
			Game.zoom(step);
		}
	}

	@After
	public void stopClock() {
		Game.stopTimer();
	}

	private void touch(final int action, final int x, final int y) {
		final long now = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Where Game.layout centres a cell of 24 px below the 65 px panel, in window coordinates. */
	private int x(final int column) {
		// Example: column 4 of 9 is centred at (width - 216) / 2 + 108 from the left edge.
		return (Game.screenWidth - Game.columns * 24) / 2 + column * 24 + 12;
	}

	private int y(final int row) {
		// The board and the 65 px panel are centred together, and topOffset is added because
		// touches are in window coordinates.
		return Game.topOffset + (Game.screenHeight - Game.rows * 24 - 65) / 2 + 65 + row * 24 + 12;
	}

	private Rect square(final int row, final int column) {
		final int left = x(column) - 12;
		final int top = y(row) - 12 - Game.topOffset;
		return new Rect(left, top, left + 24, top + 24);
	}

	private void tap(final int row, final int column) {
		touch(MotionEvent.ACTION_DOWN, x(column), y(row));
		touch(MotionEvent.ACTION_UP, x(column), y(row));
	}

	private void longPress(final int row, final int column) {
		touch(MotionEvent.ACTION_DOWN, x(column), y(row));
		// Advancing the looper a full second passes the long-press timeout, so the detector fires
		// onLongPress before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		touch(MotionEvent.ACTION_UP, x(column), y(row));
	}

	private void tapFace() {
		// A height of 29 falls inside the face, which is drawn from 14 to 44 below the view's top.
		touch(MotionEvent.ACTION_DOWN, Game.screenWidth / 2, Game.topOffset + 29);
		touch(MotionEvent.ACTION_UP, Game.screenWidth / 2, Game.topOffset + 29);
	}

	/** The first tap, then play goes on with mines on the given cells once the clock has ticked. */
	private void firstTapThenMines(final int... mines) throws InterruptedException {
		tap(4, 4);
		// The tap leaves a running game with random mines. Swapping in a fixed board keeps that
		// state but closes every cell again.
		Game.board = BoardTest.boardWithMines(9, 9, mines);
		while (Game.elapsedSeconds == 0) {
			Thread.sleep(10);
		}
	}

	private void draw() {
		Game.boardView.draw(new Canvas(
				Bitmap.createBitmap(Game.screenWidth, Game.screenHeight, Bitmap.Config.ARGB_8888)));
	}

	private void assertClockStopped() throws InterruptedException {
		final int seconds = Game.elapsedSeconds;
		Thread.sleep(1100);
		assertEquals(seconds, Game.elapsedSeconds);
	}

	@Test
	public void startShowsBoardCounterClockAndSmile() {
		assertSame(Game.boardView, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(9, Game.board.cells.length);
		assertEquals(9, Game.board.cells[0].length);
		draw();
		// The closed-cell drawable is placed last on the bottom-right cell.
		assertEquals(square(8, 8), Images.unrevealed.getBounds());
		// Each digit is 16 px wide. 15 mines put digit5 at left 45 in the counter, and the clock's
		// last slot, at width - 31, holds 0.
		assertEquals(new Rect(45, 13, 61, 44), Images.digit5.getBounds());
		assertEquals(new Rect(Game.screenWidth - 31, 13, Game.screenWidth - 15, 44), Images.digit0.getBounds());
		assertEquals(new Rect(Game.screenWidth / 2 - 15, 14, Game.screenWidth / 2 + 15, 44),
				Images.faceSmile.getBounds());
	}

	@Test
	public void firstTapLaysMinesAwayFromItOpensItAndStartsTheClock() throws InterruptedException {
		tap(4, 4);
		final Cell cell = Game.board.cells[4][4];
		assertTrue(cell.revealed && !cell.mine);
		int mines = 0;
		for (final Cell[] line : Game.board.cells) {
			for (final Cell each : line) {
				mines += each.mine ? 1 : 0;
			}
		}
		assertEquals(15, mines);
		for (final Cell n : Game.board.neighbors(4, 4)) {
			assertTrue(cell.adjacentMines > 0 || n.revealed);
		}
		Thread.sleep(300);
		// The first second counts as soon as the clock starts, so 0.3 s already reads 1.
		assertEquals(1, Game.elapsedSeconds);
	}

	@Test
	public void tapOnAMineLosesShowingMinesTheExplosionAndWrongFlags() throws InterruptedException {
		firstTapThenMines(MINES);
		// (1,1) borders the corner mine, so it opens as a 1 without spreading.
		tap(1, 1);
		assertTrue(Game.board.cells[1][1].revealed);
		longPress(4, 4);
		tap(0, 0);
		assertEquals(Face.LOSS, Game.face);
		draw();
		assertEquals(square(0, 0), Images.mineExploded.getBounds());
		// (5,8) is the last mine in row order, so the shared drawable ends there.
		assertEquals(square(5, 8), Images.mineRevealed.getBounds());
		assertEquals(square(4, 4), Images.wrongFlag.getBounds());
		assertClockStopped();
	}

	@Test
	public void tapOnANumberWithItsFlagsOpensTheOtherNeighbours() throws InterruptedException {
		firstTapThenMines(MINES);
		tap(1, 1);
		longPress(0, 0);
		// The 1 already has its flag, so tapping it opens the rest. (1,2) is a 0 and floods up to
		// the mine wall in row 5, which keeps row 6 closed.
		tap(1, 1);
		assertTrue(Game.board.cells[0][1].revealed && Game.board.cells[1][0].revealed);
		assertTrue(Game.board.cells[2][2].revealed && Game.board.cells[4][8].revealed);
		assertFalse(Game.board.cells[0][0].revealed || Game.board.cells[6][0].revealed);
		assertEquals(GameState.RUNNING, Game.state);
	}

	@Test
	public void tapOnANumberWithAWrongFlagLoses() throws InterruptedException {
		firstTapThenMines(MINES);
		tap(1, 1);
		longPress(0, 1);
		// The wrong flag satisfies the 1, so the corner mine is opened and the game is lost.
		tap(1, 1);
		assertEquals(Face.LOSS, Game.face);
		assertTrue(Game.board.cells[0][0].revealed);
	}

	@Test
	public void longPressCyclesFlagQuestionNothingAndTheCounterFollows() throws InterruptedException {
		firstTapThenMines(MINES);
		longPress(0, 0);
		assertEquals(CellState.MINE, Game.board.cells[0][0].state);
		draw();
		// One flag drops the counter from 15 to 14, putting digit4 in the last slot. The question
		// mark then brings back 15.
		assertEquals(45, Images.digit4.getBounds().left);
		longPress(0, 0);
		assertEquals(CellState.UNKNOWN, Game.board.cells[0][0].state);
		draw();
		assertEquals(45, Images.digit5.getBounds().left);
		longPress(0, 0);
		assertEquals(CellState.NONE, Game.board.cells[0][0].state);
	}

	@Test
	public void winShowsVictoryStopsTheClockAndOpensTheRecordDialog() throws InterruptedException {
		firstTapThenMines(0);
		// With the only mine in the corner, the flood from (8,8) opens every other cell and wins.
		tap(8, 8);
		assertEquals(Face.VICTORY, Game.face);
		assertClockStopped();
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(Game.elapsedSeconds + "s",
				((TextView) dialog.findViewById(R.id.rec_seconds)).getText().toString());
	}

	@Test
	public void recordSaveKeepsNameAndTimeAndTheNextWinMustBeatIt() throws InterruptedException {
		firstTapThenMines(0);
		tap(8, 8);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.rec_input)).setText("Ann");
		dialog.findViewById(R.id.rec_button).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("Ann", Game.prefs.getString("name0", null));
		assertEquals(String.valueOf(Game.elapsedSeconds), Game.prefs.getString("time0", null));
		tapFace();
		firstTapThenMines(0);
		tap(8, 8);
		assertEquals(Face.VICTORY, Game.face);
		// No second record dialog was created, so the latest is still the first.
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void faceTapStartsANewGameAtTheSameLevelWithTheClockStopped() throws InterruptedException {
		tap(4, 4);
		tapFace();
		assertEquals(GameState.IDLE, Game.state);
		assertFalse(Game.board.cells[4][4].revealed);
		assertEquals(9, Game.board.cells[0].length);
		assertClockStopped();
		assertEquals(0, Game.elapsedSeconds);
	}

	@Test
	public void dragPansABoardLargerThanTheScreen() {
		shadowOf(activity).clickMenuItem(R.id.zoom_in);
		shadowOf(activity).clickMenuItem(R.id.zoom_in);
		draw();
		final int left = Images.unrevealed.getBounds().left;
		final int y = Game.topOffset + 100;
		touch(MotionEvent.ACTION_DOWN, 200, y);
		// A 30 px drag to the left shifts the board 30 px left, as onScroll passes the negated
		// distance.
		touch(MotionEvent.ACTION_MOVE, 170, y);
		touch(MotionEvent.ACTION_UP, 170, y);
		draw();
		assertEquals(left - 30, Images.unrevealed.getBounds().left);
	}

	@Test
	public void zoomStepsThroughTheFourCellSizes() {
		// Each pair is a menu item and the cell width it should give, with the ends clamped at 40
		// and 18.
		final int[][] steps = {{R.id.zoom_in, 32}, {R.id.zoom_in, 40}, {R.id.zoom_in, 40},
			{R.id.zoom_out, 32}, {R.id.zoom_out, 24}, {R.id.zoom_out, 18}, {R.id.zoom_out, 18}};
		for (final int[] step : steps) {
			shadowOf(activity).clickMenuItem(step[0]);
			draw();
			assertEquals(step[1], Images.unrevealed.getBounds().width());
		}
	}

	@Test
	public void difficultyStartsANewGameAtTheLevelPicked() {
		tap(4, 4);
		shadowOf(activity).clickMenuItem(R.id.difficulty);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(2);
		assertFalse(dialog.isShowing());
		assertEquals(GameState.IDLE, Game.state);
		assertEquals(16, Game.board.cells.length);
		assertEquals(30, Game.board.cells[0].length);
		assertEquals(99, Game.mineCount);
		assertEquals(2, Game.level);
	}

	@Test
	public void exitAsksAndNoChangesNothing() {
		tap(4, 4);
		final Board board = Game.board;
		shadowOf(activity).clickMenuItem(R.id.exit);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the game?", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertSame(board, Game.board);
		assertEquals(GameState.RUNNING, Game.state);
	}

	@Test
	public void clockTicksEverySecondUpTo999() throws InterruptedException {
		tap(4, 4);
		Thread.sleep(1500);
		// One count at the start plus one after a second means 1.5 s reads 2.
		assertEquals(2, Game.elapsedSeconds);
		Game.stopTimer();
		Game.elapsedSeconds = 999;
		new TickTask().run();
		assertEquals(999, Game.elapsedSeconds);
	}
}
