/*
 * Dialog confirm handler that deletes the current customer's entry under clientePagamentoPendente,
 * then closes the activity.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ContasEmAbertoClienteActivity;

import app.sales.AppConstants;
import app.data.FirebaseProvider;

public final class PaymentConfirmListener implements DialogInterface.OnClickListener {
    public final ContasEmAbertoClienteActivity activity;
    public PaymentConfirmListener(ContasEmAbertoClienteActivity activity) { this.activity = activity; }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        // Setting null deletes the node; finish does not wait for the write to complete.
        FirebaseProvider.instance().child(AppConstants.establishmentId).child("clientePagamentoPendente").child(activity.cliente.getId()).setValue(null);
        activity.finish();
    }
}
