/*
 * Handles the "Sim" button of a cancel-confirmation dialog. The text typed into codeField must
 * equal screen.confAuditoria exactly, with no trimming. On a match it shows a toast and then sets
 * the order's status to "Cancelado" through screen.dataHelper. On a mismatch it shows "Número
 * incorreto" and returns without changing the order.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.OrderItem;

public final class CancelOrderListener2 implements DialogInterface.OnClickListener {
    public final OrderAdapter screen;
    public final EditText codeField;
    public final OrderItem order;

    public final void onClick(DialogInterface dialog, int which) {
        String enteredCode = codeField.getText().toString();

        if (enteredCode.equals(screen.confAuditoria)) {
            Toast.makeText(screen.activity, "Pedido cancelado!", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(screen.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
            return;
        }

        screen.dataHelper.updateStatus(order.getIdConta(), order.getId(), order.getIdItem(), "Cancelado");
    }

    public CancelOrderListener2(OrderAdapter orderAdapter, EditText editText, OrderItem order) {
        super();
        this.screen = orderAdapter;
        this.codeField = editText;
        this.order = order;
    }
}
