/*
 * Dialog button handler that closes the DeliveryActivity it was built with, whichever button
 * triggered it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.DeliveryActivity;

public final class FinishClickListener implements DialogInterface.OnClickListener {

	public final DeliveryActivity activity;

    public FinishClickListener(DeliveryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
