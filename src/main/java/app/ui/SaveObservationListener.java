/*
 * Saves the text typed into a dialog's field as an observation on one order item, through the
 * order adapter's data helper and keyed by account id, id and item id.
 */
package app.ui;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import app.listeners.TextFieldUtils;
import app.order.print.OrderItem;

public final class SaveObservationListener implements DialogInterface.OnClickListener {

    public final EditText input;
    public final OrderItem item;
    public final OrderAdapter adapter;

    public SaveObservationListener(OrderAdapter adapter2, EditText editText, OrderItem item2) {
        this.adapter = adapter2;
        this.input = editText;
        this.item = item2;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        String obs = TextFieldUtils.getTrimmedText(input);

        // The text is trimmed first, so blank or whitespace-only input is not saved, yet the
        // confirmation toast below still shows.
        if (!obs.isEmpty()) {
            adapter.dataHelper.saveObservation(item.getIdConta(), item.getId(), item.getIdItem(), obs);
        }

        Toast.makeText(adapter.activity, "Observação registrada!", Toast.LENGTH_SHORT).show();
    }
}
