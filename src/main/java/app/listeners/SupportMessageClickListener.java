/*
 * Composes a help request that includes the logged-in user's name and login, sends it through
 * WhatsAppSender to a fixed number, and shows a toast saying whether WhatsApp could be prepared.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ConfiguracoesActivity;

import app.auth.WhatsAppSender;
import app.sales.AppState;

public final class SupportMessageClickListener implements DialogInterface.OnClickListener {
    public final ConfiguracoesActivity activity;

    public SupportMessageClickListener(final ConfiguracoesActivity configuracoesActivity) {
        activity = configuracoesActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Both values come from shared AppState. If either is null, string concatenation writes
        // the text null into the message.
        final String nomeUsuarioLogado = AppState.userName;
        final String loginUsuarioLogado = AppState.cashierId;

        String mensagem = "Oi, tudo bem?";
        mensagem += "\n\nEstou com dúvida quanto ao uso do aplicativo Meu Bar e Lanchonete.";
        mensagem += "\n\nPoderia me ajudar?\n";
        mensagem += "\n*Nome:* " + nomeUsuarioLogado;
        mensagem += "\n*Login:* " + loginUsuarioLogado;
        mensagem += "\n\nObrigado!";

        // The number is passed as written. Unlike PixKeySendClickListener, no prefix is added
        // here.
        final String telefone = "5500900000000";
        // The flag holds whether WhatsAppSender.send reported that the message could be handed
        // off.
        final boolean emailClientSuccessfullyLaunched =
                WhatsAppSender.send(telefone, mensagem, activity);
        if (emailClientSuccessfullyLaunched) {
            Toast.makeText(activity,
                    "Preparando WhatsApp para envio da mensagem...",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity,
                    "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
        }
    }
}
