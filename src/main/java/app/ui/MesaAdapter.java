/*
 * List adapter for dining tables. A free table shows "Disponível" and a button that starts
 * service. An occupied table shows the customer's name, or "Ocupada", together with a tab button.
 * The adapter holds the table list and the list of open tabs: occupied rows look up a tab by table
 * number to build the label, and by tab id when navigating. Every activity started here also
 * finishes the current one. A release button opens the locked-tables screen.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.ContaActivity;
import com.mellatra.meubarelanchonete.activity.IniciarAtendimentoActivity;
import com.mellatra.meubarelanchonete.activity.MesasPresasActivity;

import app.holder.MesaViewHolder;
import app.data.FirebaseProvider;
import app.sales.AppConstants;
import app.sales.AppState;
import app.order.print.RestaurantTable;
import app.order.print.Tab;

import java.util.ArrayList;

public final class MesaAdapter extends ArrayAdapter<RestaurantTable> {
    public Activity activity;
    public ArrayList<Tab> contas;
    public ArrayList<RestaurantTable> mesas;
    public Context context;
    /**
     * Shared field that each getView call overwrites, so after drawing it holds the last row
     * rendered, not the row that gets clicked.
     */
    public RestaurantTable currentMesa;

    public MesaAdapter(Context context, ArrayList<RestaurantTable> mesas, ArrayList<Tab> contas, Activity activity) {
        super(context, 0, mesas);
        this.activity = activity;
        this.context = context;
        this.mesas = mesas;
        this.contas = contas;
        // a referência é obtida mas não guardada
        FirebaseProvider.getReference().child(AppConstants.establishmentId).child("mesas");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call without reusing convertView, so the visibility set
        // below applies only to this fresh view.
        final View view = inflater.inflate(R.layout.lista_mesas, parent, false);

        final MesaViewHolder holder = new MesaViewHolder();
        holder.numeroText = (TextView) view.findViewById(R.id.tv_numero_mesa);
        holder.detalhesButton = (ImageButton) view.findViewById(R.id.bt_detalhes_mesa);
        holder.liberarButton = (ImageButton) view.findViewById(R.id.iv_liberar_mesa);
        holder.statusIcon = (ImageView) view.findViewById(R.id.iv_status_mesa);
        holder.statusText = (TextView) view.findViewById(R.id.tv_status_mesa);

        currentMesa = mesas.get(position);
        ((TextView) holder.numeroText).setText("" + currentMesa.getNumero());
        if(!currentMesa.isDisponivel()) {
            ((ImageView) holder.statusIcon).setImageResource(R.drawable.mesa_ocupada_icon);
            ((ImageButton) holder.detalhesButton).setImageResource(R.drawable.conta_icon);

            final int numeroMesa = currentMesa.getNumero();
            String nomeCliente = "";

            // The first tab for this table number that has a non-null, non-empty customer name
            // supplies the label. Tabs with blank names are skipped.
            for(Tab tab : contas){
                if(tab.getNumeroMesa() == numeroMesa){
                    if(tab.getNomeCliente() != null && !tab.getNomeCliente().isEmpty()) {
                        nomeCliente = tab.getNomeCliente();
                        break;
                    }
                }
            }

            // If no tab qualified, the name stays empty and the generic "Ocupada" label is shown
            // instead.
            if(nomeCliente.isEmpty()){
                ((TextView) holder.statusText).setText("Ocupada");
            }else{
                ((TextView) holder.statusText).setText(nomeCliente);
            }

            // Only these two exact, case-sensitive user names make the release button visible. For
            // other users this branch leaves the button as inflated.
            if (AppState.userName.equals("administrador") || AppState.userName.equals("supervisor")) {
                ((ImageButton) holder.liberarButton).setVisibility(View.VISIBLE);
            }
        }
        else{
            ((ImageView) holder.statusIcon).setImageResource(R.drawable.mesa_disponivel_icon);
            ((TextView) holder.statusText).setText("Disponível");
            ((ImageButton) holder.detalhesButton).setImageResource(R.drawable.iniciar_atendimento_icon);
            ((ImageButton) holder.liberarButton).setVisibility(View.INVISIBLE);
        }

        ((ImageButton) holder.detalhesButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The table is read again by position at click time, because currentMesa may
                // belong to another row by then.
                final RestaurantTable mesa = mesas.get(position);

                if(mesa.isDisponivel()) {
                    String numeroMesa = "" + mesa.getNumero();

                    Intent iniciarIntent = new Intent(activity, IniciarAtendimentoActivity.class);
                    // The table number goes out as a String extra, so table 7 is sent as "7".
                    iniciarIntent.putExtra("mesaPreSelecionada", numeroMesa);
                    activity.startActivity(iniciarIntent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // started screen does not return here.
                    activity.finish();
                }else{
                    Tab conta = null;
                    // Only tabs with a non-null id are compared against the table's tab id. The
                    // loop has no break, so if several tabs share that id the last one wins.
                    for(Tab tab : contas){
                        if(tab.getId() != null && tab.getId().equals(mesa.getIdConta())){
                            conta = tab;
                        }
                    }
                    // When no tab matches, the click does nothing and this screen stays open.
                    if(conta != null){
                        Intent contaIntent = new Intent(activity, ContaActivity.class);
                        contaIntent.putExtra("identificadorConta", conta.getId());
                        contaIntent.putExtra("nomeCliente", conta.getNomeCliente());
                        contaIntent.putExtra("celularCliente", conta.getCelular());
                        contaIntent.putExtra("horaAbertura", conta.getHoraAbertura());
                        contaIntent.putExtra("numeroMesa", conta.getNumeroMesa());
                        contaIntent.putExtra("numeroPessoas", conta.getNumeroPessoas());
                        contaIntent.putExtra("tipoAtendimento", conta.getTipo());
                        activity.startActivity(contaIntent);
                        activity.finish();
                    }
                }
            }
        });

        ((ImageButton) holder.liberarButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The locked-tables screen opens without being told which table was tapped.
                Intent liberarIntent = new Intent(activity, MesasPresasActivity.class);
                activity.startActivity(liberarIntent);
                activity.finish();
            }
        });

        view.setTag(holder);
        return view;
    }
}
