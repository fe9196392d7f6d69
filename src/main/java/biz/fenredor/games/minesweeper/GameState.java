/*
 * Play phases: awaiting first tap, in play, finished by win or loss.
 */
package biz.fenredor.games.minesweeper;

public enum GameState {
	IDLE, RUNNING, GAMEOVER
}
