/*
 * Builds a WhatsApp message that tells the tab's customer the establishment's PIX key, sends it
 * through WhatsAppSender, and shows a toast with the outcome. The key sentence depends on
 * AppConfig.tipoChavePIX, and the greeting uses the customer's name when the tab has one.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.auth.WhatsAppSender;
import app.config.AppConfig;
import app.order.print.Tab;

public final class PixKeySendClickListener implements DialogInterface.OnClickListener {
    public final PagamentoActivity activity;

    public PixKeySendClickListener(final PagamentoActivity pagamentoActivity) {
        activity = pagamentoActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final Tab tab = activity.tab;
        final StringBuilder mensagem = new StringBuilder();
        String chavePIX = "A nossa chave PIX é ";
        // Each of the four known types adds its own wording plus the thanks line. Any other type
        // string adds nothing, leaving only the opening phrase. PrincipalConfigLoader turns a
        // missing type into Telefone.
        switch (AppConfig.tipoChavePIX) {
            case "Telefone":
                chavePIX += "o número de telefone: " + AppConfig.chavePIX + " .\n\nObrigado!";
                break;
            case "CPF/CNPJ":
                chavePIX += "o CPF/CNPJ: " + AppConfig.chavePIX + " .\n\nObrigado!";
                break;
            case "E-mail":
                chavePIX += "o e-mail: " + AppConfig.chavePIX + " .\n\nObrigado!";
                break;
            case "Chave aleatória":
                chavePIX += "a chave aleatória: " + AppConfig.chavePIX + " .\n\nObrigado!";
                break;
        }
        // The fixed prefix 55 is joined in front of the tab's number. For example, 11987654321
        // becomes 5511987654321.
        final String telefone = "55" + tab.getCelular();
        // A null name and an empty name both fall back to the generic greeting without a name.
        if (tab.getNomeCliente() == null || tab.getNomeCliente().isEmpty()) {
            mensagem.append("Olá!").append(" Tudo bem?\n\n");
        } else {
            mensagem.append("Olá, *").append(tab.getNomeCliente()).append("*!").append("\n\nTudo bem?\n\n");
        }
        mensagem.append(chavePIX);
        // The trade name is closed in asterisks as the last line, after the key text.
        mensagem.append("\n*").append(AppConfig.nomeFantasia).append("*");
        // The boolean returned by WhatsAppSender.send decides which of the two toasts is shown.
        boolean emailClientSuccessfullyLaunched = WhatsAppSender.send(telefone, mensagem.toString(), activity);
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
