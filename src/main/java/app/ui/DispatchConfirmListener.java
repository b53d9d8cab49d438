/*
 * Marks a delivery order as out for delivery when Sim is tapped in its dialog. The status is set
 * on the order, written to the database under the establishment's "contas" node at the path
 * QueryHelpers.childPath builds for "statusDelivery", and then a WhatsApp notice is sent using the
 * adapter's activity and locale.
 */
package app.ui;

import android.content.DialogInterface;

import app.data.FirebaseProvider;
import app.auth.WhatsAppSender;
import app.listeners.QueryHelpers;
import app.order.print.Tab;
import app.sales.AppConstants;
import com.google.firebase.database.DatabaseReference;

public final class DispatchConfirmListener implements DialogInterface.OnClickListener {

    public final DeliveryTabAdapter adapter;
    public final Tab order;

    public DispatchConfirmListener(DeliveryTabAdapter adapter, Tab tab) {
        this.adapter = adapter;
        this.order = tab;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The in-memory Tab is updated first so the value written below is already the new status.
        order.setStatusDelivery("Delivery saiu para entrega");
        DatabaseReference accountsRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("contas");
        QueryHelpers.childPath(order, accountsRef, "statusDelivery").setValue(order.getStatusDelivery());
        WhatsAppSender.sendDeliveryNotice(order, adapter.activity, adapter.locale);
    }
}
