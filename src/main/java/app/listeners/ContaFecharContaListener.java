package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.ContaActivity;

// Anotações de callback:
// Esse OnClickListener chama ContaActivity.cancelAccount ao clicar no botão.
public final class ContaFecharContaListener implements DialogInterface.OnClickListener {
    public final ContaActivity activity;
    public ContaFecharContaListener(ContaActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Either dialog choice wired to this listener leads to the same account cancellation.
        ContaActivity.cancelAccount(this.activity);
    }
}
