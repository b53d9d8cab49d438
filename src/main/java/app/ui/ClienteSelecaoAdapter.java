/*
 * Shows customers as rows with name, phones, street and, for a logged-in administrator, the
 * document number, so the user can pick one. The row button does not start a new screen. It packs
 * the tapped customer into an Intent, hands it to setResult with RESULT_OK and finishes the
 * hosting activity, so the caller gets the customer back as its result. The pagamento flag given
 * at construction decides the Intent's target class and extras.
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
import android.widget.TextView;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.PagamentoActivity;
import com.mellatra.meubarelanchonete.activity.PedidoDeliveryActivity;

import app.order.print.Customer;
import app.sales.AppState;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Adaptador para seleção de cliente no pedido delivery ou no pagamento a prazo.
 */
public final class ClienteSelecaoAdapter extends ArrayAdapter<Customer> {

    public Activity activity;
    public Context context;

    public boolean pagamento;

    public ArrayList<Customer> clientes;
    /**
     * Reassigned by every getView call, so it always refers to the last rendered row.
     */
    public Customer selectedClient;
    /**
     * Set only when a row button is tapped, from the position captured for that row.
     */
    public Customer chosenClient;

    public ClienteSelecaoAdapter(Context context, ArrayList<Customer> clientes, boolean pagamento, Activity activity) {
        super(context, 0, clientes);
        new Locale("pt", "BR");

        this.activity = activity;
        this.context = context;
        this.clientes = clientes;
        this.pagamento = pagamento;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View celulaLista = inflater.inflate(R.layout.lista_consultar_cliente, parent, false);

        final PedidoViewHolder mHolder = new PedidoViewHolder();

        // The holder fields are reused under order-oriented names: textoIdConta holds the name,
        // textoData the phones, textoConsumo the document and textoValor the street.
        mHolder.textoIdConta = (TextView) celulaLista.findViewById(R.id.tv_nome_consulta_cliente);
        mHolder.textoData = (TextView) celulaLista.findViewById(R.id.tv_telefone_consulta_cliente);
        mHolder.textoConsumo = (TextView) celulaLista.findViewById(R.id.tv_rg_cpf_cnpj_inscricao_estadual);
        mHolder.textoValor = (TextView) celulaLista.findViewById(R.id.tv_endereco_consulta_cliente);
        mHolder.btPagamento = (ImageButton) celulaLista.findViewById(R.id.ib_selecionar_cliente);

        selectedClient = clientes.get(position);

        if (!selectedClient.getNome().isEmpty()) {
            mHolder.textoIdConta.setText(selectedClient.getNome());
        } else {
            mHolder.textoIdConta.setText("Sem nome");
        }

        if (!selectedClient.getCelular().isEmpty()) {
            String telefones;

            telefones = selectedClient.getCelular();

            // A second phone is joined with a slash separator only when a mobile exists; an empty
            // mobile shows Sem telefone.
            if (!selectedClient.getTelefoneDois().isEmpty()) {
                telefones = telefones.concat(" / ").concat(selectedClient.getTelefoneDois());
            }

            mHolder.textoData.setText(telefones);
        } else {
            mHolder.textoData.setText("Sem telefone");
        }

        if (selectedClient.getRua() != null && !selectedClient.getRua().isEmpty()) {
            mHolder.textoValor.setText(selectedClient.getRua());
        } else {
            mHolder.textoValor.setText("");
        }

        // The document line is filled only for the administrador user with keepLoggedIn set; for
        // others the view is left as inflated.
        if (AppState.userName.equals("administrador") && AppState.keepLoggedIn) {

            if (selectedClient.getRgCpfCnpj() != null && !selectedClient.getRgCpfCnpj().isEmpty()) {
                mHolder.textoConsumo.setText("RG/CPF/CNPJ: " + selectedClient.getRgCpfCnpj());
            } else {
                mHolder.textoConsumo.setText("RG/CPF/CNPJ não cadastrado");
            }

        }

        mHolder.btPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                chosenClient = clientes.get(position);

                // Both branches return the customer under clienteSelecionado, but only the payment
                // branch adds pagarDepois set to true. The class named in the Intent is not
                // started here.
                if (pagamento) {

                    Intent criarContaFiado = new Intent(activity, PagamentoActivity.class);
                    criarContaFiado.putExtra("clienteSelecionado", chosenClient);
                    criarContaFiado.putExtra("pagarDepois", true);

                    activity.setResult(Activity.RESULT_OK, criarContaFiado);
                } else {
                    Intent criarContaFiado = new Intent(activity, PedidoDeliveryActivity.class);
                    criarContaFiado.putExtra("clienteSelecionado", chosenClient);

                    activity.setResult(Activity.RESULT_OK, criarContaFiado);
                }

                // Finishing right after setResult delivers the result to the activity that started
                // this one for a result.
                activity.finish();
            }
        });

        celulaLista.setTag(mHolder);

        return celulaLista;
    }
}
