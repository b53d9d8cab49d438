/*
 * Marks a delivery tab as delivered when the dialog's positive button is pressed. It updates the
 * in-memory Tab first and then writes the tab's statusDelivery value under the establishment's
 * "contas" node.
 */
package app.ui;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;

import app.listeners.QueryHelpers;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.data.FirebaseProvider;

public final class ConfirmarEntregaListener implements DialogInterface.OnClickListener {
    private final Tab delivery;

    public ConfirmarEntregaListener(Tab delivery) {
        this.delivery = delivery;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        delivery.setStatusDelivery("Delivery entregue");

        DatabaseReference databaseRef =
                QueryHelpers.childPath(
                        delivery, FirebaseProvider.getDatabaseRef().child(AppConstants.establishmentId).child("contas"), "statusDelivery");
        // Writes the value read back from the tab, so the database and the local object hold the
        // same status text.
        databaseRef.setValue(delivery.getStatusDelivery());
    }
}
