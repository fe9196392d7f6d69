/*
 * Keeps every picture as a shared static Drawable, so drawing code can reach them without a
 * context. Each drawable object is reused for many places on screen, so its bounds hold wherever
 * it was drawn last, and the activity tests read them back. The fields stay null until load has
 * run.
 */
package biz.fenredor.games.minesweeper;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The pictures that Game draws, loaded from R.drawable before the first layout.
 */
public final class Images {
	public static Drawable unrevealed, flag, questionMark, mineRevealed, mineExploded, revealedEmpty;
	public static Drawable number1, number2, number3, number4, number5, number6, number7, number8;
	public static Drawable wrongFlag, background, panel, digitMinus;
	/**
	 * These digits draw the mine counter and the clock. The tests find digit5 at left 45 when 15
	 * mines remain.
	 */
	public static Drawable digit0, digit1, digit2, digit3, digit4, digit5, digit6, digit7, digit8, digit9;
	public static Drawable faceSmile, faceVictory, faceLoss;

	/**
	 * MainActivity.onCreate calls this before creating the BoardView, so the first size change and
	 * draw find every field set. Each call replaces all fields with drawables from the given
	 * context.
	 */
	public static void load(final Context contextArg) {
		unrevealed = contextArg.getDrawable(R.drawable.unrevealed);
		flag = contextArg.getDrawable(R.drawable.flag);
		questionMark = contextArg.getDrawable(R.drawable.question_mark);
		mineRevealed = contextArg.getDrawable(R.drawable.mine_revealed);
		mineExploded = contextArg.getDrawable(R.drawable.mine_exploded);
		revealedEmpty = contextArg.getDrawable(R.drawable.revealed_empty);
		number1 = contextArg.getDrawable(R.drawable.number1);
		number2 = contextArg.getDrawable(R.drawable.number2);
		number3 = contextArg.getDrawable(R.drawable.number3);
		number4 = contextArg.getDrawable(R.drawable.number4);
		number5 = contextArg.getDrawable(R.drawable.number5);
		number6 = contextArg.getDrawable(R.drawable.number6);
		number7 = contextArg.getDrawable(R.drawable.number7);
		number8 = contextArg.getDrawable(R.drawable.number8);
		wrongFlag = contextArg.getDrawable(R.drawable.wrong_flag);
		background = contextArg.getDrawable(R.drawable.background);
		panel = contextArg.getDrawable(R.drawable.panel);
		digitMinus = contextArg.getDrawable(R.drawable.digit_minus);
		digit0 = contextArg.getDrawable(R.drawable.digit0);
		digit1 = contextArg.getDrawable(R.drawable.digit1);
		digit2 = contextArg.getDrawable(R.drawable.digit2);
		digit3 = contextArg.getDrawable(R.drawable.digit3);
		digit4 = contextArg.getDrawable(R.drawable.digit4);
		digit5 = contextArg.getDrawable(R.drawable.digit5);
		digit6 = contextArg.getDrawable(R.drawable.digit6);
		digit7 = contextArg.getDrawable(R.drawable.digit7);
		digit8 = contextArg.getDrawable(R.drawable.digit8);
		digit9 = contextArg.getDrawable(R.drawable.digit9);
		faceSmile = contextArg.getDrawable(R.drawable.face_smile);
		faceVictory = contextArg.getDrawable(R.drawable.face_victory);
		faceLoss = contextArg.getDrawable(R.drawable.face_loss);
	}
}
