/*
 * Save button of the new-record dialog. It writes the typed name and Game.elapsedSeconds to
 * preferences under keys suffixed with Game.level, committing each one separately, then closes the
 * dialog.
 */
package biz.fenredor.games.minesweeper;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class RecordSaveListener implements View.OnClickListener {
			final EditText nameInput;
			final AlertDialog dialog;
			
			RecordSaveListener(EditText text, AlertDialog dialogArg) {
				nameInput=text;
				dialog=dialogArg;
			}
			
			@Override
			public void onClick(View view) {
				Game.prefs.edit().putString("name"+Game.level, nameInput.getText().toString()).commit();
				Game.prefs.edit().putString("time"+Game.level, String.valueOf(Game.elapsedSeconds)).commit();
				dialog.cancel();
				
			}
		}
