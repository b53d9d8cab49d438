/*
 * Binds each open account (Tab) to a row of the list used for closing accounts, and opens the
 * account screen when a row's close control is tapped. getView inflates a new row on every call.
 * It fills the row's number, type label, customer name, people count and opening time from the Tab
 * at that position, then attaches click handlers. openAccountScreen copies the Tab's fields into
 * intent extras and starts ContaActivity from the held activity.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ContaActivity;

import app.order.print.Tab;

import java.util.ArrayList;
import java.util.Locale;

public final class AccountListAdapter extends ArrayAdapter<Tab> {
    public Activity activity;
    public ArrayList<Tab> accounts;
    /**
     * getView overwrites this on every call, so it holds the Tab of the row bound most recently,
     * not the one the user tapped.
     */
    public Tab selectedAccount;

    public AccountListAdapter(Context context, ArrayList<Tab> accounts, Activity activity){
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation. The same list object backs both the superclass and
        // the accounts field.
        super(context, 0 , accounts);
        new Locale("pt", "BR");
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = activity.getLayoutInflater();
        PedidoItemViewHolder holder = new PedidoItemViewHolder();
        // A fresh row is inflated on every call and the recycled convertView is discarded, so no
        // text or listener from an earlier row carries into this one.
        convertView = inflater.inflate(R.layout.lista_mesas_fechar_conta, parent, false);

        holder.textoUm = convertView.findViewById(R.id.tv_numero_mesa);
        holder.textoDois = convertView.findViewById(R.id.tv_info_atendimento);
        holder.imagemUm = convertView.findViewById(R.id.iv_fechar_conta);
        holder.textoTres = convertView.findViewById(R.id.tv_fechar_conta);

        holder.textoQuatro = convertView.findViewById(R.id.tv_numero_pessoas);
        holder.textoCinco = convertView.findViewById(R.id.tv_hora_entrada);
        holder.textoSeis = convertView.findViewById(R.id.tv_id_balcao);
        holder.textoOito = convertView.findViewById(R.id.tv_nome_do_cliente);

        selectedAccount = accounts.get(position);

        // The type string picks the labels by exact match. For "Mesa" with table number 7, the
        // number reads "7" and the label reads "Mesa". The counter-style types blank the number
        // and show the search id in the balcão field instead. A type matching no branch leaves
        // these views as the layout defines them.
        if(selectedAccount.getTipo().equals("Mesa")){

            holder.textoUm.setText("" + selectedAccount.getNumeroMesa());
            holder.textoDois.setText("Mesa");
        } else if(selectedAccount.getTipo().equals("Venda balcão")){
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Balcão");
        } else if(selectedAccount.getTipo().equals("Venda direta")){
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Venda");
        } else if(selectedAccount.getTipo().equals("Venda ficha")){
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Fichas");
        }else if(selectedAccount.getTipo().equals("Delivery")){
            holder.textoUm.setText("");
            holder.textoDois.setText("Delivery");
        }

        // The name is written only when present, so a null or empty name keeps the layout's text.
        if(selectedAccount.getNomeCliente() != null && !selectedAccount.getNomeCliente().isEmpty()){
            holder.textoOito.setText(selectedAccount.getNomeCliente());
        }

        // Only table accounts show their stored people count. Every other type shows "(1)", so a
        // Delivery account reads "(1)" whatever getNumeroPessoas returns.
        if(!selectedAccount.getTipo().equals("Mesa")){
            holder.textoQuatro.setText("(" + 1 + ")");
        } else {
            holder.textoQuatro.setText("(" + selectedAccount.getNumeroPessoas() + ")");
        }

        holder.textoCinco.setText("" + selectedAccount.getHoraAbertura());

        // The handlers read accounts.get(position) at click time instead of selectedAccount, which
        // by then may belong to another row.
        holder.textoTres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab clickedAccount = accounts.get(position);
                openAccountScreen(clickedAccount);
            }
        });

        holder.imagemUm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab clickedAccount = accounts.get(position);
                openAccountScreen(clickedAccount);
            }
        });

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Copies the Tab's id, customer name and phone, opening time and date, table number, people
     * count and type into named extras. A null field is put as a null extra.
     */
    public void openAccountScreen(Tab selectedAccount){
        Intent intent = new Intent(activity, ContaActivity.class);
        intent.putExtra("identificadorConta", selectedAccount.getId());
        intent.putExtra("nomeCliente", selectedAccount.getNomeCliente());
        intent.putExtra("celularCliente", selectedAccount.getCelular());
        intent.putExtra("horaAbertura", selectedAccount.getHoraAbertura());
        intent.putExtra("dataAbertura", selectedAccount.getDataAbertura());
        intent.putExtra("numeroMesa", selectedAccount.getNumeroMesa());
        intent.putExtra("numeroPessoas", selectedAccount.getNumeroPessoas());
        intent.putExtra("tipoAtendimento", selectedAccount.getTipo());
        activity.startActivity(intent);
    }

}
