/*
 * Dialog button handler that starts a new table account. It opens FazerPedidoActivity with the
 * account id, table and party size captured at construction, a freshly generated order id, an
 * empty customer name, service type Mesa and iniciandoNovaConta set, and then finishes
 * IniciarAtendimentoActivity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mellatra.meubarelanchonete.activity.FazerPedidoActivity;
import com.mellatra.meubarelanchonete.activity.IniciarAtendimentoActivity;

import app.sales.AppUtils;

// Anotações de callback:
// Esse OnClickListener abre a FazerPedidoActivity para iniciar uma nova conta com os dados da tela e fecha a tela atual.
public final class NovaContaClickListener implements DialogInterface.OnClickListener {
    public final IniciarAtendimentoActivity activity;
    public final String identificadorConta;
    public final int numeroMesa;
    public final int numeroPessoas;
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(this.activity, FazerPedidoActivity.class);
        // AppUtils.generateCode is called on each click, so every launch gets its own order id
        // while the account id stays the one passed to the constructor.
        intent.putExtra("identificadorPedido", AppUtils.generateCode());
        intent.putExtra("identificadorConta", this.identificadorConta);
        intent.putExtra("nomeCliente", "");
        intent.putExtra("numeroMesa", this.numeroMesa);
        intent.putExtra("numeroPessoas", this.numeroPessoas);
        intent.putExtra("tipoAtendimento", "Mesa");
        intent.putExtra("iniciandoNovaConta", true);
        this.activity.startActivity(intent);
        // Finishing removes the start-service screen, so pressing back from the order screen does
        // not return to it.
        this.activity.finish();
    }

    public NovaContaClickListener(IniciarAtendimentoActivity activity, String identificadorConta, int numeroMesa, int numeroPessoas) {
        this.activity = activity;
        this.identificadorConta = identificadorConta;
        this.numeroMesa = numeroMesa;
        this.numeroPessoas = numeroPessoas;
    }
}
