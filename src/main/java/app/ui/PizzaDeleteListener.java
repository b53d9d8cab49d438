/*
 * Confirms removal of a pizza from an order by code. On click it compares the typed text with the
 * owning PedidoPizzaAdapter's confirmCode; on a match it writes null at the pizza's node under its
 * order id in contasRef.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.order.print.PizzaOrder;

public final class PizzaDeleteListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final PizzaOrder pizzaItem;
    public final PedidoPizzaAdapter parentDialog;

    public PizzaDeleteListener(PedidoPizzaAdapter parentDialog, EditText input, PizzaOrder pizzaItem){
        this.parentDialog = parentDialog;
        this.input = input;
        this.pizzaItem = pizzaItem;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The match is exact and case-sensitive, so "1234 " typed against code "1234" fails with
        // "Número incorreto", and a null code never matches. On success the toast appears as soon
        // as the write is issued, without waiting for its outcome.
        if(input.getText().toString().equals(parentDialog.confirmCode)){
                parentDialog.database.contasRef.child(pizzaItem.getIdPedido()).child(pizzaItem.getId())
                        .setValue(null);
                    Toast.makeText(parentDialog.activity, "Pizza removida",
                            Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parentDialog.activity, "Número incorreto", Toast.LENGTH_SHORT).show();
        }
    }
}
