/*
 * Dialog button handler that asks ControleConveniosActivity to load its report data, passing the
 * flag captured at construction and false as the third argument.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ControleConveniosActivity;

public final class ConvenioDialogListener implements DialogInterface.OnClickListener {

	public final ControleConveniosActivity activity;
	public final boolean flag;

    public ConvenioDialogListener(ControleConveniosActivity activity, boolean flag) {
		this.activity = activity;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ControleConveniosActivity.loadReportData(activity, flag, false);
	}
}
