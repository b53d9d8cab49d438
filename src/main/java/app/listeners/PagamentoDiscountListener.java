/*
 * Dialog button handler that calls PagamentoActivity.printReceiptAndFinish. It differs from
 * PagamentoCancelListener only by passing true as the first argument, and it reads payLaterFlag at
 * click time.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

public final class PagamentoDiscountListener implements DialogInterface.OnClickListener {

	public final PagamentoActivity activity;

    public PagamentoDiscountListener(PagamentoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PagamentoActivity.printReceiptAndFinish(activity, true, true, true, false, activity.payLaterFlag);
	}

}
