/*
 * Renders one row per cash-register record: getView inflates a fresh row layout on each call, puts
 * its four text views in a holder, and writes the opening date, time and operator, then either the
 * closing details or an open-register marker. Each row's data comes from the entries list by
 * position, and the holder is attached as the view's tag.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;

import app.common.CashRegisterViewHolder;
import app.order.print.CashRegister;

import java.util.ArrayList;

public final class CashRegisterHistoryAdapter extends ArrayAdapter<CashRegister> {

    public Context context;
    /**
     * Reassigned on every getView call, so it holds whichever record was rendered last, not a
     * record the user picked.
     */
    public CashRegister selectedEntry;
    public ArrayList<CashRegister> entries;
    public CashRegisterHistoryAdapter(Context context, ArrayList<CashRegister> entries) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default row.
        super(context, 0, entries);
        this.context = context;
        this.entries = entries;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final CashRegisterViewHolder holder = new CashRegisterViewHolder();

        View currentItemView = layoutInflater.inflate(R.layout.lista_historico_caixa, parent, false);
        holder.openingDateText = currentItemView.findViewById(R.id.tv_data_abertura_historico_caixa);
        holder.closingDateText = currentItemView.findViewById(R.id.tv_data_fechamento_historico_caixa);
        holder.openedByText = currentItemView.findViewById(R.id.tv_funcionario_abertura_caixa_relatorio);
        holder.closedByText = currentItemView.findViewById(R.id.tv_funcionario_fechamento_caixa_relatorio);

        selectedEntry = entries.get(position);

        ((TextView)holder.openingDateText).setText("Aberto:  " + selectedEntry.getDataAbertura() + " - " + selectedEntry.getHoraAbertura());
        ((TextView)holder.openedByText).setText("Por: " + selectedEntry.getAbertoPor());

        // A null closing date is the only test for a still-open register. In that case the closing
        // time and closer are not read, the second line is blanked, and the status text is bold in
        // colorPrimaryDark.
        if (selectedEntry.getDataFechamento() == null) {
            ((TextView)holder.closingDateText).setText("Caixa aberto");
            ((TextView)holder.closingDateText).setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            ((TextView)holder.closingDateText).setTypeface(Typeface.DEFAULT_BOLD);
            ((TextView)holder.closedByText).setText("");
        }
        else {
            ((TextView)holder.closingDateText).setText("Fechado: " + selectedEntry.getDataFechamento() + " - " + selectedEntry.getHoraFechamento());
            ((TextView)holder.closedByText).setText("Por: " + selectedEntry.getFechadoPor());
        }
        currentItemView.setTag(holder);
        return currentItemView;
    }

}
