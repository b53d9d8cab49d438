/*
 * Dialog button handler that moves a table change on to the order screen. It puts a newly
 * generated order code, the account id, the table number and the activity's service type into the
 * intent. It then starts the order screen and finishes the table-change screen, so that screen is
 * not left on the back stack.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.mellatra.meubarelanchonete.activity.AlterarMesaActivity;
import com.mellatra.meubarelanchonete.activity.FazerPedidoActivity;

import app.sales.AppUtils;

public final class AlterarMesaConfirmListener implements DialogInterface.OnClickListener {

    public final AlterarMesaActivity activity;
    public final String accountId;
    public final int tableNumber;

    public AlterarMesaConfirmListener(AlterarMesaActivity activity, String accountId, int tableNumber) {
        this.activity = activity;
        this.accountId = accountId;
        this.tableNumber = tableNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, FazerPedidoActivity.class);
        // A code is generated on each click, so each confirmation carries its own freshly
        // generated order id.
        intent.putExtra("identificadorPedido", AppUtils.generateCode());
        intent.putExtra("identificadorConta", accountId);
        intent.putExtra("numeroMesa", tableNumber);
        intent.putExtra("tipoAtendimento", activity.tipoAtendimento);
        activity.startActivity(intent);
        activity.finish();
    }
}
