/*
 * Saves the customer contact form on the order screen. A name is required. A phone shorter than 14
 * is blanked instead of rejected, so the phone is optional. The name and phone are stored on the
 * activity and, for table service or an existing account, written to the account in the database.
 * The contact view is then removed and the product list gets a new adapter built from the
 * activity's current state.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.mellatra.meubarelanchonete.activity.FazerPedidoActivity;

import app.sales.AppConstants;
import app.ui.ProductSelectionAdapter;
import app.data.FirebaseProvider;
import text.TextLengthCounter;

public final class FazerPedidoClickListener implements View.OnClickListener {
    public final FazerPedidoActivity activity;

    @Override
    public final void onClick(View it) {
        if (EmptyFieldCheck.isEmpty(this.activity.clientNameField)) {
            Toast.makeText(this.activity, "Informe o nome do cliente", Toast.LENGTH_SHORT).show();
        } else {
            // Blanking the field makes clientPhone an empty string, and that empty value is what
            // gets saved.
            if (TextLengthCounter.getLength(this.activity.clientPhoneField) < 14) {
                this.activity.clientPhoneField.setText("");
            }
            this.activity.clientName = TextFieldUtils.getTrimmedText(this.activity.clientNameField);
            this.activity.clientPhone = this.activity.clientPhoneField.getText().toString();
            // A new account that is not "Mesa" is not written to the database here; only the
            // activity fields change.
            if (this.activity.serviceType.equals("Mesa") || !this.activity.startingNewAccount) {
                DatabaseReference clientReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
                clientReference.child(this.activity.accountId).child("nomeCliente").setValue(this.activity.clientName);
                clientReference.child(this.activity.accountId).child("celular").setValue(this.activity.clientPhone);
            }
            // The toast appears in both cases, including when nothing was written to the database.
            Toast.makeText(this.activity, "Dados atualizados!", Toast.LENGTH_SHORT).show();
            this.activity.parentLayout.removeView(this.activity.contactView);
            // Clearing the reference matters because the view has just been detached from
            // parentLayout.
            this.activity.contactView = null;
            this.activity.clientNameText.setText(this.activity.clientName);
            // The adapter is rebuilt after clientName is set, so it gets the name that was just
            // entered.
            this.activity.productsAdapter = new ProductSelectionAdapter(this.activity, this.activity.filteredProducts, this.activity, this.activity.selectedProductsText, this.activity.productsValueText, this.activity.productsValue, this.activity.productsCostText, this.activity.productsCost, this.activity.tableNumber, this.activity.accountId, this.activity.orderId, this.activity.dateText, this.activity.timeText, this.activity.clientName, this.activity.selectedOrderItems);
            this.activity.productsListView.setAdapter(this.activity.productsAdapter);
        }
    }

    public FazerPedidoClickListener(FazerPedidoActivity activity) {
        super();
        this.activity = activity;
    }
}
