/*
 * Click handler that switches the delivery order's payment suggestion between editing and saved.
 * Each click flips activity.pedidoSalvo. When the flag becomes true, the payment spinner and
 * change field are unlocked for editing. When it becomes false, their values are read, stored on
 * the tab, written to the tab's formaPagamento and troco database fields through
 * QueryHelpers.childPath, and the inputs are locked again.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.PedidoDeliveryActivity;

import app.store.DatabaseService;
import app.order.print.Tab;

final public class PaymentToggleListener implements View.OnClickListener {
    public final PedidoDeliveryActivity activity;
    public PaymentToggleListener(PedidoDeliveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        // The flag is flipped before it is tested, so the branch taken follows the new state, not
        // the old one.
        activity.pedidoSalvo = !activity.pedidoSalvo;
        if(activity.pedidoSalvo == true){
            activity.salvarSugestaoButton.setImageResource(R.drawable.icone_salvar);
            activity.trocoEditText.setVisibility(View.VISIBLE);
            activity.pagamentoSpinner.setEnabled(true);
            activity.sugestaoTrocoText.setText("Troco: R$");
        }else {
            activity.salvarSugestaoButton.setImageResource(R.drawable.ic_baseline_edit_24);
            String formaPagamento = activity.pagamentoSpinner.getSelectedItem().toString();
            // The spinner label "Em espécie" is stored as "Dinheiro"; any other label is stored
            // exactly as shown.
            if(formaPagamento.equals("Em espécie")){
                formaPagamento = "Dinheiro";
            }
            activity.conta.setFormaPagamento(formaPagamento);
            String trocoPara = "";
            trocoPara = activity.trocoEditText.getText().toString();
            // An empty field or a lone "." counts as zero change, so "." becomes 0.0. Any other
            // text that is not a number makes Double.parseDouble throw NumberFormatException.
            if(trocoPara.isEmpty() || trocoPara.equals(".")){
                trocoPara =  "0";
            }
            activity.conta.setTroco(Double.parseDouble(trocoPara));
            DatabaseService pedidosRef = activity.contaStore;
            Tab conta = activity.conta;
            // The tab object is updated first and then read back, so the database receives the
            // same values the screen shows.
            QueryHelpers.childPath(conta, pedidosRef.contasRef, "formaPagamento").setValue(conta.getFormaPagamento());
            QueryHelpers.childPath(conta, pedidosRef.contasRef, "troco").setValue(conta.getTroco());
            // Shows the stored change with two decimals, using the activity's locale for the
            // decimal separator; for example, 50 is shown as 50.00 or 50,00.
            activity.sugestaoTrocoText.setText("Troco: R$ " + String.format(activity.locale, "%.2f", activity.conta.getTroco()));
            activity.trocoEditText.setVisibility(View.INVISIBLE);
            activity.pagamentoSpinner.setEnabled(false);
            Toast.makeText(activity, "Recomendação de pagamento registrada", Toast.LENGTH_SHORT).show();
        }
    }
}
