/*
 * When the dialog is confirmed, removes the selected employee's access. It clears the form fields,
 * saves the user as disabled through funcionariosManager, shows a toast and resets the spinner to
 * its first entry. It then records a RemovedUser under the top-level usuariosRemovidos and deletes
 * the employee from the establishment's funcionarios.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.GerenciarFuncionariosActivity;

import app.order.print.RemovedUser;
import app.sales.AppConstants;
import app.data.FirebaseProvider;

public final class RemoverFuncionarioListener implements DialogInterface.OnClickListener {
    public final GerenciarFuncionariosActivity activity;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.nomeEditText.setText("");
        activity.emailEditText.setText("");
        // The user is saved as disabled before the database nodes below are changed.
        activity.funcionarioSelecionado.setHabilitado(false);
        activity.funcionariosManager.saveUser(activity.funcionarioSelecionado);
        Toast.makeText(activity, new StringBuilder().append("O funcion\u00E1rio ").append(activity.funcionarioSelecionado.getNome()).append(" n\u00E3o tem mais acesso ao sistema").toString(), Toast.LENGTH_LONG).show();
        activity.usuariosSpinner.setSelection(0);
        RemovedUser usuarioRemovido = new RemovedUser(activity.funcionarioSelecionado.getNome(), activity.funcionarioSelecionado.getLogin(), activity.funcionarioSelecionado.getNomeBarLanchonete(), activity.funcionarioSelecionado.getIdEstabelecimento());
        // Firebase keys cannot contain ".", so the login's "@" and every "." become "-". For
        // example, "x.y@z" becomes "x-y-z".
        FirebaseProvider.getDatabase().child("usuariosRemovidos").child(usuarioRemovido.getLogin().replace("@", "-").replaceAll("\\.", "-")).setValue(usuarioRemovido);
        // The same key transform is applied here, so the login maps to the same key in both nodes.
        FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("funcionarios").child(activity.funcionarioSelecionado.getLogin().replace("@", "-").replaceAll("\\.", "-")).setValue(null);
    }

    public RemoverFuncionarioListener(GerenciarFuncionariosActivity activity) {
        super();
        this.activity = activity;
    }
}
