/*
 * Sends a customer's bill over WhatsApp from the payment screen. It checks the name and phone
 * fields, then stores both on the activity's tab and in the tab's node under contasRef. Next it
 * builds a pt-BR formatted message from the activity's items and the tab's fees, and passes it to
 * WhatsAppSender. The items list is filled by ItensPedidoListener, so that data must already have
 * arrived or the message lists no items.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.auth.WhatsAppSender;
import app.order.print.BillItem;
import app.order.print.Tab;
import app.sales.AppUtils;
import app.config.AppConfig;
import app.store.DatabaseService;
import text.TextLengthCounter;

import java.util.Iterator;
import java.util.Locale;

public final class EnviarContaWhatsAppClickListener implements View.OnClickListener {
    public final PagamentoActivity activity;

    @Override
    public final void onClick(View view) {
        if (EmptyFieldCheck.isEmpty(this.activity.customerNameInput)) {
            Toast.makeText(activity, "Informe o nome do cliente", Toast.LENGTH_SHORT).show();
        } else if (TextLengthCounter.getLength(this.activity.customerPhoneInput) < 14) {
            Toast.makeText(activity, "Informe o número de WhatsApp do cliente", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.tab.setNomeCliente(this.activity.customerNameInput.getText().toString().trim());
            this.activity.tab.setCelular(this.activity.customerPhoneInput.getText().toString());
            DatabaseService caixaRepository = this.activity.caixaRepository;
            Tab conta = this.activity.tab;
            // The name and phone are written to the database before the message is built, so they
            // stay saved even if WhatsApp fails to open.
            QueryHelpers.childPath(conta, caixaRepository.contasRef, "nomeCliente").setValue(conta.getNomeCliente());
            QueryHelpers.childPath(conta, caixaRepository.contasRef, "celular").setValue(conta.getCelular());
            // With the pt-BR locale, %.2f uses a comma as the decimal separator, so 12.5 prints as
            // "12,50".
            Locale ptBr = new Locale("pt", "BR");
            // 55: código do país (Brasil)
            // Number is prefix plus the stored text; openWhatsApp keeps only its digits.
            String celularCliente = "55" + conta.getCelular();
            // Asterisks and underscores are WhatsApp markup for bold and italic, so each detail
            // line under an item shows in italics.
            StringBuilder componenteRecibo = (new StringBuilder("Oi, *")).append(conta.getNomeCliente()).append("*! Tudo bem?").append("\n\nAbaixo, apresentamos a sua conta:").append("\n\n========================").append("\nItem do pedido - Total (R$)").append("\n_Qtd - Unidade (R$)_").append("\n------------------------");
            Iterator<BillItem> itens = this.activity.items.iterator();

            while (itens.hasNext()) {
                BillItem item = itens.next();
                componenteRecibo.append("\n").append(item.getNome()).append(" - R$ ").append(String.format(ptBr, "%.2f", item.getValorTotal()));
                // Each item gets one of three detail lines: quantity and unit price for
                // unit-priced items, "l:" for weight-priced items in "Litro", and "kg:" for any
                // other weight-priced item, including one with a null unit type.
                if (!item.isCobrancaPorPeso()) {
                    componenteRecibo.append("\n_").append(item.getQuantidade()).append(" - R$ ").append(String.format(ptBr, "%.2f", item.getValorUnitario())).append("_");
                } else if (item.getTipoUnidade() != null && item.getTipoUnidade().equals("Litro")) {
                    componenteRecibo.append("\n_").append(AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade())).append(" - l: R$ ").append(String.format(ptBr, "%.2f", item.getValorUnitario())).append("_");
                } else {
                    componenteRecibo.append("\n_").append(AppUtils.formatQuantityShort(item.getPeso(), item.getTipoUnidade())).append(" - kg: R$ ").append(String.format(ptBr, "%.2f", item.getValorUnitario())).append("_");
                }

                componenteRecibo.append("\n------------------------");
            }

            // Each fee line is added only when its value is above zero.
            if (conta.getTaxaEntrega() > 0.0D) {
                componenteRecibo.append("\n*Taxa de entrega:* R$ ").append(String.format(ptBr, "%.2f", conta.getTaxaEntrega()));
            }

            if (conta.getTaxaCouvert() > 0.0D) {
                componenteRecibo.append("\n*Número de pessoas:* ").append(conta.getNumeroPessoas()).append("\n*Couvert artístico:* R$ ").append(String.format(ptBr, "%.2f", conta.getTaxaCouvert()));
            }

            if (conta.getComissao() > 0.0D) {
                componenteRecibo.append("\n*Taxa de serviço:* R$ ").append(String.format(ptBr, "%.2f", conta.getComissao()));
            }

            // The grand total adds all three fees to the tab total. For example, 50.00 + 5.00
            // delivery + 5.50 service + 10.00 couvert prints "R$ 70,50". Zero fees add nothing.
            componenteRecibo.append("\n*Total:* R$ ").append(String.format(ptBr, "%.2f", conta.getTotal() + conta.getTaxaEntrega() + conta.getComissao() + conta.getTaxaCouvert())).append("\n\nObrigado!\n").append("*").append(AppConfig.nomeFantasia).append("*");
            String mensagem = componenteRecibo.toString();
            // The toast shows only whether WhatsAppSender reported success.
            boolean sucesso = WhatsAppSender.send(celularCliente, mensagem, this.activity);
            if (sucesso) {
                Toast.makeText(this.activity, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this.activity, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public EnviarContaWhatsAppClickListener(PagamentoActivity activity) {
        super();
        this.activity = activity;
    }
}
