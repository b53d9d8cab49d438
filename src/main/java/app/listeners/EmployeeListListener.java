/*
 * Rebuilds the employee picker data each time the users node changes. Both activity lists are
 * cleared first. A prompt entry is placed at the head of the names list. Each enabled user of the
 * current establishment is then appended to both lists, so name position i+1 matches listaUsuarios
 * position i. Finally the adapter is notified so the spinner redraws.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.GerenciarFuncionariosActivity;

import app.order.print.UserAccount;
import app.sales.AppConstants;

public final class EmployeeListListener implements ValueEventListener {
    public final GerenciarFuncionariosActivity activity;
    public final String login;

    public EmployeeListListener(final GerenciarFuncionariosActivity gerenciarFuncionariosActivity, final String login) {
        activity = gerenciarFuncionariosActivity;
        this.login = login;
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        activity.listaUsuarios.clear();
        activity.nomesUsuarios.clear();
        // The prompt keeps slot 0, so a selected spinner position p maps to listaUsuarios index
        // p-1.
        activity.nomesUsuarios.add("Escolha o funcionário");
        for (DataSnapshot child : snapshot.getChildren()) {
            final UserAccount usuario = child.getValue(UserAccount.class);
            // Disabled accounts and accounts of other establishments are left out of both lists,
            // which keeps the two lists aligned.
            if (usuario.isHabilitado() && usuario.getIdEstabelecimento() ==
                    AppConstants.establishmentNumber) {
                // The logged-in user's entry gets a suffix so they can spot themselves, but the
                // stored UserAccount is unchanged.
                if (usuario.getLogin().equals(login)) {
                    activity.nomesUsuarios.add(usuario.getNome() + " (meu usuário)");
                } else {
                    activity.nomesUsuarios.add(usuario.getNome());
                }
                activity.listaUsuarios.add(usuario);
            }
        }
        activity.usuariosAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelled(final DatabaseError error) {}
}
