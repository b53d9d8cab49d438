/*
 * Dialog button handler that marks an account as ready for delivery, whichever button was pressed,
 * and saves that status under the establishment's accounts in the realtime database.
 */
package app.ui;

import com.google.firebase.database.DatabaseReference;

import android.content.DialogInterface;

import app.data.FirebaseProvider;
import app.listeners.QueryHelpers;
import app.order.print.Tab;
import app.sales.AppConstants;

public final class ReadyForDeliveryListener implements DialogInterface.OnClickListener {

    public final Tab account;

    @Override
    public final void onClick(DialogInterface dialog, int buttonId) {
        // The model is updated first, so the value written below is already the new status.
        account.setStatusDelivery("Pronto para entrega delivery");
        DatabaseReference reference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
        QueryHelpers.childPath(account, reference, "statusDelivery").setValue(account.getStatusDelivery());
    }

    public ReadyForDeliveryListener(Tab account) {
        this.account = account;
    }
}
