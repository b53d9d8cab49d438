/*
 * Dialog handler that asks WhatsAppSender to open a support message to a fixed number. The message
 * carries the establishment id, with accents removed, and the cashier login. A toast then reports
 * which way the send call went.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.AssinaturaActivity;

import app.sales.AppState;

public final class WhatsAppSupportListener implements DialogInterface.OnClickListener {
    public final AssinaturaActivity activity;

    public WhatsAppSupportListener(AssinaturaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AssinaturaActivity thisActivity = activity;
        // The message text is built at click time, so it reflects AppState values current when the
        // button is pressed.
        boolean started = app.auth.WhatsAppSender.send("5500900000000",
                "Oi, tudo bem?\n\nGostaria de assinar o app " + "Meu Bar e Lanchonete" + ", mas tenho algumas dúvidas. Poderia me ajudar?" +
                        "\n\n*Nome de usuário:* " + app.sales.ReceiptPrinter.removeAccents(AppState.establishmentId) + "\n*Login:* " + AppState.cashierId + "\n\nObrigado!", thisActivity);
        // Only the boolean returned by send decides which toast appears, and the message itself is
        // still left for the user to send.
        if (started) {
            Toast.makeText(thisActivity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(thisActivity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();

        }
    }
}
