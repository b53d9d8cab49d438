/*
 * List adapter that shows each expense as a row with its description, its amount in reais and its
 * date, and offers deletion after a yes/no confirmation. The delete icon of a row opens an alert
 * dialog. Its positive button passes the adapter and that expense to ExcluirDespesaListener, which
 * removes the record through the adapter's DespesaRepository. The repository is created once per
 * adapter, and every row's listener shares it.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.auth.DespesaRepository;
import app.auth.DespesaViewHolder;
import app.order.print.ExpenseRecord;

import java.util.ArrayList;
import java.util.Locale;

public final class DespesaAdapter extends ArrayAdapter<ExpenseRecord> {
    public Activity activity;
    public ArrayList<ExpenseRecord> despesas;
    public Context context;
    public ExpenseRecord currentDespesa;
    public DespesaRepository repository;
    public AlertDialog.Builder dialogBuilder;

    public DespesaAdapter(Context context, ArrayList<ExpenseRecord> despesas, Activity activity) {
        super(context, 0, despesas);
        this.activity = activity;
        this.context = context;
        this.despesas = despesas;
        this.repository = new DespesaRepository();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not used, so each row gets its
        // own holder and its own listeners.
        final View view = inflater.inflate(R.layout.lista_despesa, parent, false);

        final DespesaViewHolder holder = new DespesaViewHolder();
        holder.descricaoText = (TextView) view.findViewById(R.id.tv_descricao);
        holder.valorText = (TextView) view.findViewById(R.id.tv_valor_pedido);
        holder.dataText = (TextView) view.findViewById(R.id.tv_data);
        holder.apagarIcon = (ImageView) view.findViewById(R.id.bt_apagar_despesa);

        // currentDespesa is a shared field that each getView call overwrites, so it only reflects
        // the row drawn last.
        currentDespesa = despesas.get(position);
        // With the pt-BR locale, %.2f uses a comma as the decimal separator, so 12.5 is shown as
        // R$ 12,50.
        final Locale locale = new Locale("pt", "BR");
        ((TextView) holder.descricaoText).setText(currentDespesa.getDescricao());
        ((TextView) holder.valorText).setText("R$ " + String.format(locale, "%.2f", currentDespesa.getValor()));
        ((TextView) holder.dataText).setText(currentDespesa.getData());

        ((ImageView) holder.apagarIcon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The expense is read again by position at click time rather than taken from
                // currentDespesa, which by then may belong to another row.
                final ExpenseRecord despesa = despesas.get(position);
                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Confirmar exclusão");
                dialogBuilder.setMessage("Deseja remover esta despesa?");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // The listener keeps the expense captured at click time, so confirming deletes
                // that row's record.
                dialogBuilder.setPositiveButton("SIM", new ExcluirDespesaListener(DespesaAdapter.this, despesa));
                dialogBuilder.setNegativeButton("NÃO", new DismissNoOpListener());
                // Because the dialog is not cancelable, back and outside taps do not close it, and
                // the user must choose SIM or NÃO.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        });
        view.setTag(holder);
        return view;
    }
}
