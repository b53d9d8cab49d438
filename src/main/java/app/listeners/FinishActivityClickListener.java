package app.listeners;

import android.content.DialogInterface;

import com.mellatra.meubarelanchonete.activity.IniciarAtendimentoActivity;

// Anotações de callback:
// Esse OnClickListener fecha a IniciarAtendimentoActivity ao clicar no botão.
public final class FinishActivityClickListener implements DialogInterface.OnClickListener {
    public final IniciarAtendimentoActivity activity;

    public FinishActivityClickListener(IniciarAtendimentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only closes the screen; nothing is saved.
        this.activity.finish();
    }
}
