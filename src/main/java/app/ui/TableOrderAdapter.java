/*
 * Builds the rows of the list of accounts being served and routes each row's buttons to the order,
 * pizza order and per-table order screens. getView inflates a fresh row and labels it from the Tab
 * at that position, with a branch for each service type. In pizzaria mode it also shows the pizza
 * controls. Before opening a screen, the order and pizza controls check the logged-in user's role
 * and permission in AppState; the per-table controls open for anyone. The open methods pass the
 * Tab's fields as intent extras, and the two order screens also get a newly generated order id.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.FazerPedidoActivity;
import com.mellatra.meubarelanchonete.activity.FazerPedidoPizzaActivity;
import com.mellatra.meubarelanchonete.activity.PedidosPorMesaActivity;

import app.order.print.Tab;
import app.sales.AppState;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class TableOrderAdapter extends ArrayAdapter<Tab> {
    public Activity activity;
    public ArrayList<Tab> accounts;
    /**
     * getView rewrites this on every call, so it holds the last bound row's Tab. The click
     * handlers use accounts.get(position) instead.
     */
    public Tab selectedAccount;

    public TableOrderAdapter(Context context, ArrayList<Tab> accounts, Activity activity){
        // Resource id 0 is passed because getView inflates its own layout rather than relying on
        // ArrayAdapter's default row creation.
        super(context, 0, accounts);
        new Locale("pt", "BR");
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        LayoutInflater inflater = activity.getLayoutInflater();

        PedidoItemViewHolder holder = new PedidoItemViewHolder();
        // The convertView argument is replaced, so each row starts from the layout's defaults.
        convertView = inflater.inflate(R.layout.lista_mesas_em_atendimento, parent, false);

        holder.textoUm = convertView.findViewById(R.id.tv_numero_mesa);
        holder.textoDois = convertView.findViewById(R.id.tv_info_atendimento);
        holder.imagemUm = convertView.findViewById(R.id.iv_novo_pedido);
        holder.textoTres = convertView.findViewById(R.id.tv_novo_pedido);
        holder.imagemTres = convertView.findViewById(R.id.iv_pedidos_por_mesa);
        holder.textoSete = convertView.findViewById(R.id.tv_pedidos_por_mesa);
        holder.imagemDois = convertView.findViewById(R.id.iv_pedir_pizza);
        holder.textoQuatro = convertView.findViewById(R.id.tv_pedir_pizza);

        holder.textoCinco = convertView.findViewById(R.id.tv_numero_pessoas);
        holder.textoSeis = convertView.findViewById(R.id.tv_id_balcao);
        holder.textoOito = convertView.findViewById(R.id.tv_nome_do_cliente);

        selectedAccount = accounts.get(position);

        // The type is matched as an exact string. A "Venda direta" account with search id "A12"
        // shows an empty number, "A12" in the id field and the label "Venda". An unknown type
        // leaves these views as laid out.
        if(selectedAccount.getTipo().equals("Mesa")){

            holder.textoUm.setText("" + selectedAccount.getNumeroMesa());
            holder.textoDois.setText("Mesa");
        } else if(selectedAccount.getTipo().equals("Venda balcão")){
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Balcão");
        } else if(selectedAccount.getTipo().equals("Delivery")){
            holder.textoUm.setText("");
            holder.textoDois.setText("Delivery");
        } else if(selectedAccount.getTipo().equals("Venda direta")){
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Venda");
        } else if(selectedAccount.getTipo().equals("Venda ficha")) {
            holder.textoUm.setText("");
            holder.textoSeis.setText(selectedAccount.getIdBusca());
            holder.textoDois.setText("Fichas");
        }

        if(selectedAccount.getNomeCliente() != null && !selectedAccount.getNomeCliente().isEmpty()){
            holder.textoOito.setText(selectedAccount.getNomeCliente());
        }

        // Unlike the close-account list, every type shows its stored people count here, so 4
        // people reads "(4)".
        holder.textoCinco.setText("(" + selectedAccount.getNumeroPessoas() + ")");

        // The pizza button and label only become visible while pizza flavours are registered; since
        // rows are always inflated fresh, nothing needs to hide them otherwise.
        if(AppState.pizzariaMode){
            holder.imagemDois.setVisibility(View.VISIBLE);
            holder.textoQuatro.setVisibility(View.VISIBLE);
        }

        // Orders may be registered by administrators, supervisors and waiters whose
        // permission is unset or allows registering orders
        holder.imagemUm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because && binds tighter than ||, each waiter clause is judged on its own. A
                // waiter with a null permission matches the first waiter clause before isEmpty or
                // equals are reached, so neither runs on null. Non-waiters never get past the
                // userName test in those clauses. Any other role, or a waiter with other
                // permission text, gets the toast.
                if(AppState.userName.equals("administrador")
                        || AppState.userName.equals("supervisor")
                        || AppState.userName.equals("garçom") && AppState.userPassword == null
                        || AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")){
                    Tab clickedAccount = accounts.get(position);
                    openOrderScreen(clickedAccount);
                } else {
                    Toast.makeText(activity, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        holder.textoTres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same rule as on the image button, so tapping the label gives the
                // same result. A change to who may order must be made in all four copies.
                if(AppState.userName.equals("administrador")
                        || AppState.userName.equals("supervisor")
                        || AppState.userName.equals("garçom") && AppState.userPassword == null
                        || AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")){
                    Tab clickedAccount = accounts.get(position);
                    openOrderScreen(clickedAccount);
                } else {
                    Toast.makeText(activity, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        holder.imagemDois.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pizza ordering uses the same permission rule as ordinary orders.
                if(AppState.userName.equals("administrador")
                        || AppState.userName.equals("supervisor")
                        || AppState.userName.equals("garçom") && AppState.userPassword == null
                        || AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")){
                    Tab clickedAccount = accounts.get(position);
                    openPizzaScreen(clickedAccount);
                } else {
                    Toast.makeText(activity, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // This is the label twin of the pizza image button, with an identical check.
        holder.textoQuatro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppState.userName.equals("administrador")
                        || AppState.userName.equals("supervisor")
                        || AppState.userName.equals("garçom") && AppState.userPassword == null
                        || AppState.userName.equals("garçom") && AppState.userPassword.isEmpty()
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("apenas registrar pedidos")
                        || AppState.userName.equals("garçom") && AppState.userPassword.equals("registrar pedidos e fechar conta")){
                    Tab clickedAccount = accounts.get(position);
                    openPizzaScreen(clickedAccount);
                } else {
                    Toast.makeText(activity, "Usuário sem permissão para registrar pedidos", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        // Viewing a table's orders is open to every user; no role check is made.
        holder.imagemTres.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab clickedAccount = accounts.get(position);
                openTableScreen(clickedAccount);
            }
        });

        holder.textoSete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tab clickedAccount = accounts.get(position);
                openTableScreen(clickedAccount);
            }
        });

        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Each call asks AppUtils.generateCode for the new order's id, while identificadorConta ties
     * that order to the tapped account.
     */
    public void openOrderScreen(Tab selectedAccount){
        Intent intent = new Intent(activity, FazerPedidoActivity.class);
        intent.putExtra("identificadorPedido", AppUtils.generateCode());
        intent.putExtra("identificadorConta", selectedAccount.getId());
        intent.putExtra("nomeCliente", selectedAccount.getNomeCliente());
        intent.putExtra("numeroMesa", selectedAccount.getNumeroMesa());
        intent.putExtra("numeroPessoas", selectedAccount.getNumeroPessoas());
        intent.putExtra("tipoAtendimento", selectedAccount.getTipo());
        activity.startActivity(intent);
    }

    /**
     * Sends the same extras as openOrderScreen, including a newly generated order id, to the pizza
     * order screen.
     */
    public void openPizzaScreen(Tab selectedAccount){
        Intent intent = new Intent(activity, FazerPedidoPizzaActivity.class);
        intent.putExtra("identificadorPedido", AppUtils.generateCode());
        intent.putExtra("identificadorConta", selectedAccount.getId());
        intent.putExtra("numeroMesa", selectedAccount.getNumeroMesa());
        intent.putExtra("numeroPessoas", selectedAccount.getNumeroPessoas());
        intent.putExtra("tipoAtendimento", selectedAccount.getTipo());
        intent.putExtra("nomeCliente", selectedAccount.getNomeCliente());
        activity.startActivity(intent);
    }

    /**
     * No order id is generated here. The customer's phone is passed, but the opening time and date
     * are not.
     */
    public void openTableScreen(Tab selectedAccount){
        Intent intent = new Intent(activity, PedidosPorMesaActivity.class);
        intent.putExtra("identificadorConta", selectedAccount.getId());
        intent.putExtra("nomeCliente", selectedAccount.getNomeCliente());
        intent.putExtra("celularCliente", selectedAccount.getCelular());
        intent.putExtra("numeroMesa", selectedAccount.getNumeroMesa());
        intent.putExtra("numeroPessoas", selectedAccount.getNumeroPessoas());
        intent.putExtra("tipoAtendimento", selectedAccount.getTipo());
        activity.startActivity(intent);
    }

}
