/*
 * Dialog button handler that hands the current service over to the table-change screen. It copies
 * the open ContaActivity's table number, people count, account id and service type into Intent
 * extras, starts AlterarMesaActivity, and then finishes the account screen.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mellatra.meubarelanchonete.activity.AlterarMesaActivity;
import com.mellatra.meubarelanchonete.activity.ContaActivity;

// Anotações do callback:
// O OnClickListener abre a AlterarMesaActivity enviando mesa, pessoas, conta e tipo de atendimento atuais.
public final class AlterarMesaClickListener implements DialogInterface.OnClickListener {
    public final ContaActivity activity;
    public AlterarMesaClickListener(ContaActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, AlterarMesaActivity.class);
        intent.putExtra("numeroMesa", this.activity.tableNumber);
        intent.putExtra("numeroPessoas", this.activity.peopleCount);
        intent.putExtra("identificadorConta", this.activity.accountId);
        intent.putExtra("tipoAtendimento", this.activity.serviceType);
        this.activity.startActivity(intent);
        // Finishing after startActivity removes the account screen from the back stack, so leaving
        // the table-change screen does not land on it.
        this.activity.finish();
    }
}
