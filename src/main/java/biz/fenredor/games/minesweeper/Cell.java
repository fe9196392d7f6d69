/*
 * A fixed row and column plus the mutable flags that Board and the tests read and write directly.
 */
package biz.fenredor.games.minesweeper;

/**
 * One square of the board.
 */
public class Cell {
	public final int row;
	public final int column;
	public boolean mine;
	public boolean revealed;
	public int adjacentMines;
	public CellState state = CellState.NONE;
	Cell(final int rowArg, final int columnArg) {
		row = rowArg;
		column = columnArg;
	}
}
