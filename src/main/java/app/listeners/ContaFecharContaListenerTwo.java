/*
 * Dialog button handler that passes the ContaActivity it was built with to the static
 * ContaActivity.cancelAccount on any button press, without using the dialog or which arguments.
 */
package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ContaActivity;

// Anotações de callback:
// Esse OnClickListener chama ContaActivity.cancelAccount ao clicar no botão.
public final class ContaFecharContaListenerTwo implements DialogInterface.OnClickListener {

    public final ContaActivity activity;

    public ContaFecharContaListenerTwo(ContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContaActivity.cancelAccount(this.activity);
    }
}
