/*
 * Keeps one game's grid of cells and the rules that change it in place. create builds closed,
 * unmined cells, and placeMines lays the mines and fills every count. floodReveal, revealMines and
 * isWon then read and change the same array.
 */
package biz.fenredor.games.minesweeper;

import java.util.ArrayList;
import java.util.Random;

/**
 * The cells of one game. Mines are placed on the first tap, away from the cell marked UNKNOWN.
 */
public class Board {
	public Cell[][] cells;
	private int mines;

	public static Board create(final int rowsArg, final int columnsArg, final int minesArg) {
		final Board board = new Board();
		board.mines = minesArg;
		board.cells = new Cell[rowsArg][columnsArg];
		for (int row = 0; row < rowsArg; row ++) {
			for (int column = 0; column < columnsArg; column ++) {
				board.cells[row][column] = new Cell(row, column);
			}
		}
		return board;
	}
	/**
	 * Puts the mines at random on cells not marked UNKNOWN, then counts each cell's adjacent mines.
	 */
	public void placeMines() {
		final Random random = new Random();
		int placed = 0;
		while (placed < mines) {
			// Draws repeat until enough new cells are hit, so mines must not exceed the cells that
			// are neither mined nor UNKNOWN, or the loop never ends.
			final Cell cell = cells[random.nextInt(cells.length)][random.nextInt(cells[0].length)];
			if (!cell.mine && cell.state != CellState.UNKNOWN) {
				cell.mine = true;
				placed ++;
			}
		}
		for (final Cell[] line : cells) {
			for (final Cell cell : line) {
				for (final Cell n : neighbors(cell.row, cell.column)) {
					// Counts are added to and never cleared, and mine cells get a count too.
					cell.adjacentMines = n.mine ? cell.adjacentMines + 1 : cell.adjacentMines;
				}
			}
		}
	}
	public ArrayList<Cell> neighbors(final int row, final int column) {
		final ArrayList<Cell> ret = new ArrayList<Cell>();
		// Ranges are clamped to the grid, so a corner yields 3 cells, an edge 5 and an inner cell
		// 8, in row-major order.
		for (int r = Math.max(row - 1, 0); r <= Math.min(row + 1, cells.length - 1); r ++) {
			for (int c = Math.max(column - 1, 0); c <= Math.min(column + 1, cells[0].length - 1); c ++) {
				if (r != row || c != column) {
					ret.add(cells[r][c]);
				}
			}
		}
		return ret;
	}
	/**
	 * Opens the cell and spreads through cells with no adjacent mines; flagged cells stay closed.
	 */
	public void floodReveal(final int row, final int column) {
		final Cell cell = cells[row][column];
		// Question marks are opened too, since only a flag stops the spread. A numbered cell opens
		// without spreading, and the revealed check keeps each cell from being visited twice.
		if (!cell.revealed && cell.state != CellState.MINE) {
			cell.revealed = true;
			if (cell.adjacentMines == 0) {
				for (final Cell n : neighbors(row, column)) {
					floodReveal(n.row, n.column);
				}
			}
		}
	}
	/**
	 * On a loss, opens every mine and every flag, so that the flags without a mine show as wrong.
	 */
	public void revealMines() {
		for (final Cell[] line : cells) {
			for (final Cell cell : line) {
				if (cell.mine || cell.state == CellState.MINE) {
					cell.revealed = true;
				}
			}
		}
	}
	public boolean isWon() {
		for (final Cell[] line : cells) {
			for (final Cell cell : line) {
				if (!cell.mine && !cell.revealed) {
					return false;
				}
			}
		}
		return true;
	}
}
