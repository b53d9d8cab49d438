/*
 * Click handler that drafts a WhatsApp reminder to a client about open tabs. It builds a message
 * with the client's name, the count and total of open tabs and the business name, passes it to
 * WhatsAppSender, and shows a toast according to the result.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.ContasEmAbertoClienteActivity;

import app.auth.WhatsAppSender;
import app.config.AppConfig;

import java.util.Locale;

public final class ContasEmAbertoWhatsAppListener implements View.OnClickListener {

    public final ContasEmAbertoClienteActivity activity;

    public ContasEmAbertoWhatsAppListener(ContasEmAbertoClienteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ContasEmAbertoClienteActivity contasActivity = activity;
        int zero = ContasEmAbertoClienteActivity.ZERO;
        Locale locale = new Locale("pt", "BR");
        // The target number is the client's stored mobile with "55" put in front. Count and total
        // are read from the activity as they stand at click time. The total is formatted with the
        // pt-BR locale and two decimals, so 1234.5 becomes "1234,50", and text wrapped in
        // asterisks is shown in bold by WhatsApp.
        if (WhatsAppSender.send("55" + contasActivity.cliente.getCelular(),
                "Oi, *" + contasActivity.cliente.getNome() + "*! Tudo bem?\n\n" +
                "Identificamos a presença de " + contasActivity.contasCount + " conta(s) em aberto, que totaliza R$ "
                + String.format(locale, "%.2f", contasActivity.totalAberto) + ".\n\n" +
                "Poderia nos visitar para que possamos regularizar esta situação?\n\n" +
                "Obrigado pela atenção!\n" +
                "*" + AppConfig.nomeFantasia + "*", contasActivity)) {
            Toast.makeText(contasActivity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(contasActivity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
        }
    }
}
