package app.listeners;

import android.content.DialogInterface;

// Anotações de callback:
// Esse OnClickListener não executa ação ao clicar no botão.
public final class NoOpClickListenerThree implements DialogInterface.OnClickListener {
    /**
     * Dismiss-only button handler.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
    public NoOpClickListenerThree() {
    }
}
