/*
 * Dialog button handler that calls PagamentoActivity.printReceiptAndFinish with false, true, true,
 * false, plus the activity's payLaterFlag as read at click time.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

public final class PagamentoCancelListener implements DialogInterface.OnClickListener {

	public final PagamentoActivity activity;

    public PagamentoCancelListener(PagamentoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PagamentoActivity.printReceiptAndFinish(activity, false, true, true, false, activity.payLaterFlag);
	}

}
