package app.listeners;

import android.content.DialogInterface;

// Anotações de callback:
// Esse OnClickListener não executa ação ao clicar no botão.
public final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    /**
     * Used where a dialog button should only close the dialog.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
