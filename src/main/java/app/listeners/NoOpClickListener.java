/*
 * Dialog button handler whose click does nothing at all.
 */
package app.listeners;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
