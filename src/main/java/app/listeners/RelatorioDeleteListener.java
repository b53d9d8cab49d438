package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.RelatorioActivity;

import app.sales.PrinterConnection;

import java.io.IOException;

public final class RelatorioDeleteListener implements DialogInterface.OnClickListener {

	public final RelatorioActivity activity;

	public RelatorioDeleteListener(RelatorioActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// Header and body share one try block, so an IOException from the header skips the
			// body.
			PrinterConnection.printText(activity.footerBuilder.toString());
			PrinterConnection.printText(activity.detailBuilder.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs whether or not printing failed, so the dialog always closes.
		dialog.dismiss();
	}
}
