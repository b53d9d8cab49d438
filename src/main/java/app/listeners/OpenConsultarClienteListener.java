/*
 * Opens the customer lookup screen from the order screen and waits for its result.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.mellatra.meubarelanchonete.activity.ConsultarClienteActivity;
import com.mellatra.meubarelanchonete.activity.FazerPedidoActivity;

public final class OpenConsultarClienteListener implements View.OnClickListener {
    public final FazerPedidoActivity activity;

    public OpenConsultarClienteListener(FazerPedidoActivity fazerPedidoActivity) {
        this.activity = fazerPedidoActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ConsultarClienteActivity.class);
        // Request code 500 is what the order activity's result handler must match to pick up the
        // chosen customer.
        this.activity.startActivityForResult(intent, 500);
    }
}
