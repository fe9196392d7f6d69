/*
 * Long press cycles NONE to MINE to UNKNOWN and back.
 */
package biz.fenredor.games.minesweeper;

/**
 * What the player has marked on a closed cell: nothing, a flag (MINE) or a question mark (UNKNOWN).
 */
public enum CellState {
	NONE, MINE, UNKNOWN
}
