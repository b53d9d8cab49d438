/*
 * Handles the Sim button of a cancellation dialog. The typed text must equal the adapter's
 * confirmCode exactly before the item is set to 'Cancelado' through the adapter's repository.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.OrderItem;

public final class CancelOrderListener implements DialogInterface.OnClickListener {
    public final OrderListAdapter screen;
    public final EditText input;
    public final OrderItem pedido;

    public CancelOrderListener(OrderListAdapter screen, final EditText input, final OrderItem pedido) {
        this.screen = screen;
        this.input = input;
        this.pedido = pedido;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        final String textoDigitado = input.getText().toString();
        // The match is exact and case-sensitive, so extra spaces fail it, and a null confirmCode
        // never matches.
        if (textoDigitado.equals(screen.confirmCode)) {
            // The toast appears before the status write begins.
            Toast.makeText(screen.activity, "Pedido cancelado!", Toast.LENGTH_LONG).show();
            screen.repository.updateStatus(pedido.getIdConta(), pedido.getId(), pedido.getIdItem(), "Cancelado");
        } else {
            Toast.makeText(screen.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
