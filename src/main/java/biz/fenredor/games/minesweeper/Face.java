/*
 * Expressions of the face button: playing, won and lost.
 */
package biz.fenredor.games.minesweeper;

public enum Face {
	SMILE, VICTORY, LOSS
}
