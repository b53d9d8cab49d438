/*
 * Runs once the new establishment's root node has been written to Firebase. On success it seeds
 * that establishment's data: the owner goes under funcionarios, twenty tables go under mesas, and
 * a cash register opened with a zero balance goes under configuracoes. It then greets the user and
 * moves to ActivityPrincipal. On failure it only shows an error toast. Every path is built from
 * AppConstants.establishmentId, which the caller sets before registering this listener.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;
import com.mellatra.meubarelanchonete.activity.CadastrarEstabelecimentoActivity;

import app.data.FirebaseProvider;
import app.store.CashRegisterStore;
import com.google.firebase.database.DatabaseReference;
import app.order.print.CashRegister;
import app.order.print.RestaurantTable;
import app.sales.AppConstants;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class EstabelecimentoCreateListener implements OnCompleteListener<Void> {

    public final CadastrarEstabelecimentoActivity activity;

    public EstabelecimentoCreateListener(CadastrarEstabelecimentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId)
                    .child("funcionarios")
                    .child(this.activity.owner.getLogin().replace("@", "-").replaceAll("\\.", "-"))
                    .setValue(this.activity.owner);

            DatabaseReference tableQuery = FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("mesas");

            // Tables are numbered 1 to 20, and each is keyed by its number as a string, e.g. "7".
            int i = 1;
            while (i <= 20) {
                RestaurantTable table = new RestaurantTable(i);
                tableQuery.child(new StringBuilder().append("").append(table.getNumero()).toString()).setValue(table);
                i++;
            }

            // The owner, table and settings writes are all started without waiting for their
            // results.
            CashRegister register = new CashRegisterStore(0).openRegister(0.0d, this.activity.owner.getNome(), this.activity
                    .getApplicationContext());

            DatabaseReference settingsRef = FirebaseProvider.getDatabaseRoot().child(AppConstants.establishmentId).child("configuracoes");
            settingsRef.child("caixa").setValue(register);
            settingsRef.child("caixaAberto").setValue(Boolean.valueOf(true));

            Toast.makeText(this.activity, "Estabelecimento cadastrado com sucesso!", Toast.LENGTH_LONG).show();
            Toast.makeText(this.activity, this.activity.owner.getNome() + ", bem-vindo ao app Meu Bar e Lanchonete!", Toast.LENGTH_LONG).show();
            Toast.makeText(this.activity, "Sugestão: Acesse a área de administração para cadastrar o cardápio.", Toast.LENGTH_LONG).show();

            // finish removes the registration screen, so the back button does not return to it.
            Intent intent = new Intent(this.activity, ActivityPrincipal.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, "Erro ao cadastrar o estabelecimento", Toast.LENGTH_LONG).show();
        }
    }
}
