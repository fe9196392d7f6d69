/*
 * Holds the whole minesweeper session in static fields and turns touch gestures into board changes
 * and canvas drawing. startGame builds a fresh Board and resets the counters, layout works out
 * margins and panel positions from the screen fields, and draw paints cells, the mines-left and
 * timer counters and the face from that state. onTap, onLongPress, onDrag and zoom change state
 * and then ask for a redraw through boardView.postInvalidate. Play moves from IDLE to RUNNING on
 * the first cell tap and to GAMEOVER on a loss or win. context, prefs, vibrator, boardView and the
 * screen fields must be set before these handlers run.
 */
package biz.fenredor.games.minesweeper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Timer;

/** Global static game state: board, timer, face and drawing. */
public abstract class Game {

	/**
	 * Index of the item picked in the difficulty dialog.
	 */
	public static int difficulty;
	public static Face face = Face.SMILE;
	
	private static Drawable[] minesLeftDigits;
	private static Drawable[] timerDigits;
	private static Drawable faceDrawable;
	private static Rect faceBounds;
	private static Timer timer;

	private static int boardPixelHeight;
	private static int boardOriginX;
	private static int boardOriginY;
	private static int boardPixelWidth;
	/**
	 * Side of one cell in pixels; zoom steps it among 18, 24, 32 and 40.
	 */
	private static int cellSize = 24;
	private static int marginX;
	private static int marginY;
	/**
	 * Picks the image for a cell and places it on its pixel square. Hidden cells show their mark.
	 * Revealed mines use the exploded image only at lossRow/lossColumn. A revealed safe cell that
	 * still carries a flag shows the wrong-flag image instead of its number.
	 */
	private static Drawable cellDrawable(final Cell cell, 
			int row, int column) {
		Drawable drawable = null;
		if (!cell.revealed) {
			switch (cell.state) {
				case NONE:
					drawable = Images.unrevealed;
					break;
				case MINE:
					drawable = Images.flag;
					break;
				case UNKNOWN:
					drawable = Images.questionMark;
					break;
			}
		} else {
			if (cell.mine) {
				drawable = Images.mineRevealed;
				if (cell.row == lossRow && cell.column == lossColumn) {
					drawable = Images.mineExploded;
				}
			} else {
				if (cell.adjacentMines == 0)  {
					drawable = Images.revealedEmpty;
				} else {
					switch (cell.adjacentMines) {
						case 1: drawable = Images.number1; break;
						case 2: drawable = Images.number2; break;
						case 3: drawable = Images.number3; break;
						case 4: drawable = Images.number4; break;
						case 5: drawable = Images.number5; break;
						case 6: drawable = Images.number6; break;
						case 7: drawable = Images.number7; break;
						case 8: drawable = Images.number8; break;
					}
				} 
				if (cell.state == CellState.MINE) {
					drawable = Images.wrongFlag;
				}
			}
		}
		// The bounds include the pan offset held in boardOriginX/Y, so panning moves every cell.
		if (drawable != null) {
			int x = cellSize * column + boardOriginX;
			int y = cellSize * row + boardOriginY;
			drawable.setBounds(x, y, x + cellSize, y + cellSize);
		}
		return drawable;
	}
	protected static int columns = 9;

	public static Context context;

	// The board
	protected static Board board;
	public static LinearLayout boardView;
	/**
	 * Number of cells currently marked MINE; only onLongPress changes it during play, and
	 * startGame resets it.
	 */
	protected static int flagCount;
	protected static int mineCount = 15;

	// Preferences
	public static SharedPreferences prefs;

	protected static int elapsedSeconds;
	public static int screenHeight;
	public static int screenWidth;
	protected static int rows = 9;

	protected static GameState state;
	/**
	 * Row of the mine that was opened, drawn with the exploded image together with lossColumn.
	 */
	protected static int lossRow;
	
	protected static int lossColumn;
	public static Vibrator vibrator;
	
	/**
	 * Suffix for the best-time and name preference keys.
	 */
	protected static int level;
	public static float density;
	/**
	 * Vertical offset subtracted from touch y before hit-testing.
	 */
	static int topOffset;
    public static void restart() {
		startGame(rows, columns, mineCount, level);
	}
	/**
	 * Moves cellSize one notch up for a positive direction or down for a negative one, and stays
	 * put at 40 and 18. The checks run backwards from the value a step would produce, so one call
	 * moves only one notch: going up from 24, the 32 check has already been passed when 24 becomes
	 * 32. layout then re-centres the board and drops any pan.
	 */
	public static void zoom(int direction) {
		if (direction > 0) {
			if (cellSize == 32) {
				cellSize =  40;
			}
			if (cellSize == 24) { 
				cellSize =  32;
			}
			if (cellSize == 18) {
				cellSize =  24; 
			}
		}
		if (direction < 0) {
			if (cellSize == 24) {
				cellSize =  18;
			}
			if (cellSize == 32) {
				cellSize =  24; 
			}
			if (cellSize == 40) {
				cellSize =  32;
			}
		}
		layout();
		boardView.postInvalidate();
	}

	// Handles a tap on the board view
	public static void onTap(int x, int y) {
		y -= topOffset;
		// A tap on the face starts over with the same board size; the cell lookup below still runs
		// for that point.
		if (faceDrawable.getBounds().contains(x, y)) {
			vibrator.vibrate(200);
			restart();
			setFace(Face.SMILE);
		}
		final Cell cell = cellAt(x, y);
		// First move?
		if (state == GameState.IDLE && cell != null) {
			cell.state = CellState.UNKNOWN;
			board.placeMines();
			cell.state = CellState.NONE;
			openCell(cell);
			startTimer();
			state = GameState.RUNNING;
			Log.d("-----","first step");
		}
		if (state == GameState.RUNNING && cell != null) {
			if (!cell.revealed) {
				openCell(cell);
			} else if (cell.adjacentMines > 0) {
				final ArrayList<Cell> neighbors = 
					board.neighbors(cell.row, cell.column);
				int flags = 0;
				for (final Cell n : neighbors) {
					flags = n.state == CellState.MINE ? flags + 1 : flags;
				}
				if (flags == cell.adjacentMines) {
					for (final Cell n : neighbors) {
						if (!n.revealed) {
							openCell(n);
						}
					}
				}
			}
			vibrator.vibrate(30);
			checkWin();
		}
		boardView.postInvalidate();
	}
	/**
	 * Pans the board by dx, dy only when x is past 55, and only while the board would still cover
	 * the span between the margins. When the board fits on screen, marginX centres it, so the left
	 * test needs dx < 0 and the right test needs dx > 0, and the board cannot move sideways.
	 * Vertically the bottom limit is 10 pixels above the screen edge.
	 */
	public static void onDrag(int x, 
			int dx, int dy) {
		if (x > 55) {
			if (boardOriginX + dx < marginX && 
					boardOriginX + boardPixelWidth + dx > screenWidth - marginX) {
				boardOriginX += dx;
			}
			if (boardOriginY + dy < marginY && 
					boardOriginY + boardPixelHeight + dy > screenHeight - 10) {
				boardOriginY += dy;
			}
		}
		boardView.postInvalidate();
	}
	/**
	 * Resets play for a new board of the given size and mine count and stops any running clock;
	 * the mines are laid out only on the first tap. It neither recomputes the layout nor replaces
	 * faceDrawable, since only the face enum field is set here.
	 */
	public static void startGame(final int rowsArg, final int columnsArg, 
			final int minesArg, final int levelArg) {
		level = levelArg;
		Game.rows = rowsArg;
		Game.columns = columnsArg;
		Game.mineCount = minesArg;
		state = GameState.IDLE;
		stopTimer();
		elapsedSeconds = 0;
		flagCount = 0;
		face = Face.SMILE;
		minesLeftDigits = new Drawable[3];
		timerDigits = new Drawable[3];
		board = Board.create(rowsArg, columnsArg, minesArg);
	}

	/**
	 * Paints background, cells, panel, counters and face in that order, so the panel lands over
	 * any cells panned beneath it. It needs board from startGame and faceDrawable from layout or
	 * setFace.
	 */
	public static void draw(final Canvas canvas) {
		Images.background.draw(canvas);
		// The board - cells
		for (int row = 0; row < rows; row ++) {
			for (int column = 0; column < columns; column ++) {
				final Drawable drawable = 
					cellDrawable(board.cells[row][column], row, column);
				drawable.draw(canvas);
			}
		}
		// The panel
		Images.panel.draw(canvas);
		// The counter has three slots, and one of them becomes a minus sign for negatives, so it
		// is drawn only while the value fits. For example, 15 mines and 20 flags give -5, shown as
		// -05.
		if (Math.abs(mineCount - flagCount) < 100) {
			minesLeftDigits = digitsFor(mineCount - flagCount);
			minesLeftDigits[0].setBounds(scale(13), scale(13), scale(29), scale(44));
			minesLeftDigits[0].draw(canvas);
			minesLeftDigits[1].setBounds(scale(29), scale(13), scale(45), scale(44));
			minesLeftDigits[1].draw(canvas);
			minesLeftDigits[2].setBounds(scale(45), scale(13), scale(61), scale(44));
			minesLeftDigits[2].draw(canvas);
		}
		// No guard is needed here because TickTask stops counting at 999.
		timerDigits = digitsFor(elapsedSeconds);
		timerDigits[0].setBounds(screenWidth - scale(63), scale(13),
				screenWidth - scale(47), scale(44));
		timerDigits[0].draw(canvas);
		timerDigits[1].setBounds(screenWidth - scale(47), scale(13),
				screenWidth - scale(31), scale(44));
		timerDigits[1].draw(canvas);
		timerDigits[2].setBounds(screenWidth - scale(31), scale(13),
				screenWidth - scale(15), scale(44));
		timerDigits[2].draw(canvas);
		// The smiley
		faceDrawable.draw(canvas);
	}

	/**
	 * Flagged cells are ignored. Opening a mine ends the game and records its position for the
	 * exploded image. A numbered cell is revealed on its own, and a cell with no adjacent mines
	 * goes to floodReveal.
	 */
	private static void openCell(final Cell cell) {
		if (cell.state != CellState.MINE) {
			if (cell.mine) {
				board.revealMines();
				lossRow = cell.row;
				lossColumn = cell.column;
				stopTimer();
				setFace(Face.LOSS);
				state = GameState.GAMEOVER;
			} else if (cell.adjacentMines > 0) {
				cell.revealed = true;
			} else {
				board.floodReveal(cell.row, cell.column);
			}
		}
	}

	/**
	 * Keeps face and faceDrawable in step and reapplies faceBounds, which layout must build first.
	 */
	protected static void setFace(final Face faceArg) {
		face = faceArg;
		switch (face) {
			case LOSS:
				faceDrawable = Images.faceLoss;
				break;
			case SMILE:
				faceDrawable = Images.faceSmile;
				break;
			case VICTORY:
				faceDrawable = Images.faceVictory;
				break;
			default:
				break;
		}
		faceDrawable.setBounds(faceBounds);
	}
	/**
	 * Converts a density-independent size to pixels and truncates the result; for example, 44 at
	 * density 1.5 gives 66.
	 */
	private static int scale(final int n) {
		return (int) (n * density);
	}
	/**
	 * Cycles a hidden cell's mark from NONE to MINE to UNKNOWN and back to NONE, keeping flagCount
	 * equal to the number of MINE marks. It does nothing before the first tap or after the game
	 * ends.
	 */
	public static void onLongPress(int x, int y) {
		y -= topOffset;
		final Cell cell = cellAt(x, y);
		if (state == GameState.RUNNING && cell != null &&
				!cell.revealed) {
			switch (cell.state) {
				case NONE:
					cell.state = CellState.MINE;
					flagCount ++;
					break;
				case MINE:
					cell.state = CellState.UNKNOWN;
					flagCount --;
					break;
				case UNKNOWN:
					cell.state = CellState.NONE;
					break;
			}
			vibrator.vibrate(100);
			checkWin();
		}
		boardView.postInvalidate();
	}

	public static boolean isNotStarted() {
		return board == null;
	}
	/**
	 * Returns the cell under a point, or null. The explicit checks for points left of or above the
	 * board are needed because integer division truncates toward zero: with cellSize 24, a point
	 * five pixels left of the origin would give (-5)/24 = 0 and hit column 0.
	 */
	private static Cell cellAt(int x, int y) {
		int column = x < boardOriginX ? -1 : (x - boardOriginX) / cellSize;
		int row = y < boardOriginY ? -1 : (y - boardOriginY) / cellSize;
		return row >= rows || row < 0 ||
			column >= columns || column < 0 ? 
			null : board.cells[row][column];
	}
	/**
	 * Centres the board when it fits and otherwise sets its edge 10 pixels in, with 65 pixels kept
	 * on top for the panel. For example, screenHeight 800 and nine rows of 24 give (800 - 216 -
	 * 65) / 2 + 65 = 324. Resetting boardOriginX/Y here drops any pan.
	 */
	public static void layout() {
		Images.background.setBounds(0, 0, screenWidth, screenHeight);
		Images.panel.setBounds(0, 0, screenWidth, screenHeight);
		marginX = columns * cellSize > screenWidth ? 10 :
			(screenWidth - columns * cellSize) / 2;
		marginY = rows * cellSize > screenHeight - 65 ? 
			65 : ((screenHeight - rows * cellSize - 65) / 2) + 65;
		boardOriginX = marginX;
		boardOriginY = marginY;
		boardPixelWidth = columns * cellSize;
		boardPixelHeight = rows * cellSize;
		faceBounds = new Rect(
				screenWidth / 2 - scale(15), scale(14), 
				screenWidth / 2 + scale(15), scale(44));
		setFace(face);
	}
	/**
	 * Splits |n| into hundreds, tens and units images and puts a minus in place of the hundreds
	 * for negatives. So 123 gives 1 2 3 and -7 gives - 0 7.
	 */
	private static Drawable[] digitsFor(final int n) {
		final int absN = Math.abs(n);
		final Drawable[] ret = new Drawable[3];
		ret[2] = digitDrawable(absN % 10);
		ret[1] = digitDrawable(absN / 10 % 10);
		ret[0] = digitDrawable(absN / 100 % 10);
		if (n < 0) {
			ret[0] = Images.digitMinus;
		}
		return ret;
	}
	private static Drawable digitDrawable(final int n) {
		Drawable drawable = null;
		switch (n) {
			case 0: drawable = Images.digit0; break;
			case 1: drawable = Images.digit1; break;
			case 2: drawable = Images.digit2; break;
			case 3: drawable = Images.digit3; break;
			case 4: drawable = Images.digit4; break;
			case 5: drawable = Images.digit5; break;
			case 6: drawable = Images.digit6; break;
			case 7: drawable = Images.digit7; break;
			case 8: drawable = Images.digit8; break;
			case 9: drawable = Images.digit9; break;
		}
		return drawable;
	}
	/**
	 * Keeps a single clock. The first tick runs at once, so elapsedSeconds reads 1 right after the
	 * first tap.
	 */
	protected static void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TickTask(), 0, 1000);
		}
	}
	/**
	 * A cancelled Timer cannot be scheduled again, so it is dropped and startTimer builds a new
	 * one.
	 */
	protected static void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * The GAMEOVER guard keeps a lost or already finished game from being scored. The best time is
	 * kept as a string per level, with 999 when none is saved. Only a strictly faster time opens
	 * the record dialog, whose button saves through RecordSaveListener.
	 */
	private static void checkWin() {
		if (board.isWon() && state != GameState.GAMEOVER) {
			vibrator.vibrate(400);
			stopTimer();
			setFace(Face.VICTORY);
			state = GameState.GAMEOVER;
			int high=Integer.parseInt(Game.prefs.getString("time"+Game.level, "999"));
		if(elapsedSeconds<high){	
        AlertDialog.Builder builder = new AlertDialog.Builder(Game.context);
        LayoutInflater inflater = (LayoutInflater) Game.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate( R.layout.record,boardView.findViewById(R.id.abaut));
        TextView text = layout.findViewById(R.id.rec_seconds);
        text.setText(elapsedSeconds+"s");
        builder.setView(layout);
        final AlertDialog dialog=builder.create();
        dialog.show();
        final EditText nameInput = layout.findViewById(R.id.rec_input);
        View button = layout.findViewById(R.id.rec_button);
		
        
        button.setOnClickListener(new RecordSaveListener(nameInput,dialog));
	}
	}
	}

		
	}
