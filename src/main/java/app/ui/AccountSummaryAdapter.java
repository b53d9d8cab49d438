/*
 * Binds a list of bill items to summary rows that show each item's name, quantity and total, with
 * the total formatted by Brazilian Portuguese rules. Each getView call inflates a new row, fills
 * it through a fresh SummaryViewHolder and stores that holder as the row's tag.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import app.holder.SummaryViewHolder;
import app.order.print.BillItem;

import java.util.ArrayList;
import java.util.Locale;

public final class AccountSummaryAdapter extends ArrayAdapter<BillItem> {

    public Activity activity;
    public ArrayList<BillItem> items;
    public Locale locale = new Locale("pt", "BR");
    /**
     * Holds the item most recently bound by getView and is replaced on every call, so it reflects
     * the last row rendered rather than a choice made by the user.
     */
    public BillItem selectedItem;

    public AccountSummaryAdapter(Context context, ArrayList<BillItem> items, Activity activity) {
        super(context, 0, items);
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = activity.getLayoutInflater();
        SummaryViewHolder viewHolder = new SummaryViewHolder();

        convertView = inflater.inflate(R.layout.lista_conta_resumida, parent, false);

        viewHolder.itemText = convertView.findViewById(R.id.tv_item_pedido_resumido);
        viewHolder.quantityText = convertView.findViewById(R.id.tv_quantidade_itens_resumido);
        viewHolder.totalText = convertView.findViewById(R.id.tv_valor_pedido_resumido);

        selectedItem = items.get(position);
        viewHolder.itemText.setText(selectedItem.getNome());
        // Concatenating with an empty string turns the quantity into text, so setText takes the
        // CharSequence overload and not the int overload that treats its argument as a resource
        // id.
        viewHolder.quantityText.setText("" + selectedItem.getQuantidade());
        // The pt-BR locale uses a comma as the decimal separator, so a total of 12.5 is shown as
        // "12,50".
        viewHolder.totalText.setText(String.format(locale, "%.2f", selectedItem.getValorTotal()));

        convertView.setTag(viewHolder);

        return convertView;
    }

}
