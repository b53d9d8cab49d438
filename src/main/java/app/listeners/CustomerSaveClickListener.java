/*
 * Saves the customer name and phone typed in the contact panel to the current account, then closes
 * that panel.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.PedidosPorMesaActivity;

import app.sales.AppConstants;
import app.data.FirebaseProvider;
import com.google.firebase.database.DatabaseReference;
import text.TextLengthCounter;

public final class CustomerSaveClickListener implements View.OnClickListener {
    public final PedidosPorMesaActivity activity;
    public CustomerSaveClickListener(PedidosPorMesaActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View view) {
        // Salvar nome e celular do cliente
        if (EmptyFieldCheck.isEmpty2(activity.nameInput)) {
            // Nothing is saved while the name field is empty.
            Toast.makeText(activity, "Informe o nome do cliente", Toast.LENGTH_SHORT).show();
        } else {
            // A phone shorter than 14 counted characters is blanked, so an incomplete number is
            // stored as an empty string.
            if (TextLengthCounter.count(activity.phoneInput) < 14) {
                activity.phoneInput.setText("");
            }
            activity.nomeCliente = TextFieldUtils.getTrimmedText(activity.nameInput);
            activity.celularCliente = activity.phoneInput.getText().toString();

            // Both values are written under contas/<contaId> as nomeCliente and celular; the toast
            // shows without waiting for the writes to finish.
            DatabaseReference contasRef = FirebaseProvider.instance().child(AppConstants.establishmentId).child("contas");
            contasRef.child(activity.contaId).child("nomeCliente").setValue(activity.nomeCliente);
            contasRef.child(activity.contaId).child("celular").setValue(activity.celularCliente);
            Toast.makeText(activity, "Dados atualizados!", Toast.LENGTH_SHORT).show();
            // The panel is removed from its parent and its reference cleared before the header is
            // refreshed.
            activity.parentLayout.removeView(activity.contactView);
            activity.contactView = null;
            activity.atualizarCabecalho();
        }
    }
}
