/*
 * Checks Board's mine placement, neighbour counting, flood fill and win test on small grids, most
 * of them built with fixed mines by boardWithMines.
 */
package biz.fenredor.games.minesweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoardTest {
	/** A board whose mines Board.placeMines itself lays on the given cells, numbered row * columns + column. */
	static Board boardWithMines(final int rows, final int columns, final int... mines) {
		// placeMines skips only UNKNOWN cells, so marking every cell but the listed ones UNKNOWN
		// forces the mines onto exactly those cells. The listed cells must be distinct, or the
		// loop never ends. Example: on a 3 by 5 board, 12 puts a mine at row 12 / 5 = 2, column 12
		// % 5 = 2.
		final Board board = Board.create(rows, columns, mines.length);
		for (final Cell[] line : board.cells) {
			for (final Cell cell : line) {
				cell.state = CellState.UNKNOWN;
			}
		}
		for (final int mine : mines) {
			board.cells[mine / columns][mine % columns].state = CellState.NONE;
		}
		board.placeMines();
		for (final Cell[] line : board.cells) {
			for (final Cell cell : line) {
				cell.state = CellState.NONE;
			}
		}
		return board;
	}

	@Test
	public void placeMinesLaysTheWholeCountAwayFromTheMarkedCellAndCountsNeighbours() {
		final Board board = Board.create(3, 3, 8);
		board.cells[1][1].state = CellState.UNKNOWN;
		board.placeMines();
		assertFalse(board.cells[1][1].mine);
		// The centre is the only cell left out, so all eight others are mines. (0,0) therefore
		// sees two, (0,1) and (1,0), and (0,1) sees four.
		assertEquals(8, board.cells[1][1].adjacentMines);
		assertTrue(board.cells[0][0].mine && board.cells[2][2].mine);
		assertEquals(2, board.cells[0][0].adjacentMines);
		assertEquals(4, board.cells[0][1].adjacentMines);
	}

	@Test
	public void neighborsStayOnTheBoard() {
		final Board board = Board.create(3, 4, 0);
		assertEquals(3, board.neighbors(0, 0).size());
		assertEquals(5, board.neighbors(0, 1).size());
		assertEquals(3, board.neighbors(2, 3).size());
		assertEquals(8, board.neighbors(1, 1).size());
	}

	@Test
	public void floodStopsAtNumbersAndFlags() {
		// With mines at (0,2) and (2,2), the flood from (1,0) spreads through the zero cells (1,0)
		// and (0,0), opens the numbered cells of column 1 and stops there. The flag at (2,0) stays
		// shut.
		final Board board = boardWithMines(3, 5, 2, 12);
		board.cells[2][0].state = CellState.MINE;
		board.floodReveal(1, 0);
		assertTrue(board.cells[0][0].revealed && board.cells[0][1].revealed);
		assertTrue(board.cells[1][1].revealed && board.cells[2][1].revealed);
		assertFalse(board.cells[2][0].revealed);
		assertFalse(board.cells[1][2].revealed || board.cells[1][3].revealed || board.cells[1][4].revealed);
	}

	@Test
	public void wonOnlyWhenEverySafeCellIsOpen() {
		final Board board = boardWithMines(2, 2, 0);
		board.cells[0][1].revealed = true;
		board.cells[1][0].revealed = true;
		assertFalse(board.isWon());
		board.cells[1][1].revealed = true;
		assertTrue(board.isWon());
	}
}
