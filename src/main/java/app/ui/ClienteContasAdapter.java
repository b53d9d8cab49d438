/*
 * Renders each customer of the given list as a row showing name, phones, street and, for a
 * logged-in administrator, the document number. Every getView call inflates a fresh row and fills
 * it from the customer at that position. Tapping a row's button opens
 * ContasEmAbertoClienteActivity with that customer as the clienteSelecionado extra and finishes
 * the hosting activity.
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
import com.mellatra.meubarelanchonete.activity.ContasEmAbertoClienteActivity;

import app.order.print.Customer;
import app.sales.AppState;

import java.util.ArrayList;

/**
 * Adaptador render Clientes para visualização ou seleção.
 */
public final class ClienteContasAdapter extends ArrayAdapter<Customer> {

    public Activity activity;
    public Context context;

    public ArrayList<Customer> clientes;
    /**
     * Overwritten on every getView call, so it holds whichever row was rendered last, not the one
     * the user tapped.
     */
    public Customer clienteSelecionado;

    public ClienteContasAdapter(Context context, ArrayList<Customer> clientes, Activity activity) {
        super(context, 0, clientes);

        this.context = context;
        this.clientes = clientes;
        this.activity = activity;

    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View celulaLista = inflater.inflate(R.layout.lista_consultar_cliente, parent, false);

        final PedidoViewHolder mHolder = new PedidoViewHolder();

        // The PedidoViewHolder field names do not match their use here: textoIdConta shows the
        // name, textoData the phones, textoConsumo the document and textoValor the street.
        mHolder.textoIdConta = (TextView) celulaLista.findViewById(R.id.tv_nome_consulta_cliente);
        mHolder.textoData = (TextView) celulaLista.findViewById(R.id.tv_telefone_consulta_cliente);
        mHolder.textoConsumo = (TextView) celulaLista.findViewById(R.id.tv_rg_cpf_cnpj_inscricao_estadual);
        mHolder.textoValor = (TextView) celulaLista.findViewById(R.id.tv_endereco_consulta_cliente);
        mHolder.btPagamento = (ImageButton) celulaLista.findViewById(R.id.ib_selecionar_cliente);

        clienteSelecionado = clientes.get(position);

        if (!clienteSelecionado.getNome().isEmpty()) {
            mHolder.textoIdConta.setText(clienteSelecionado.getNome());
        } else {
            mHolder.textoIdConta.setText("Sem nome");
        }

        // The second phone is appended only when the mobile is present. For example, mobile
        // 9999-0000 and second phone 3333-1111 give 9999-0000 / 3333-1111, while an empty mobile
        // shows Sem telefone even if a second phone exists.
        if (!clienteSelecionado.getCelular().isEmpty()) {
            String telefones;

            telefones = clienteSelecionado.getCelular();

            if (!clienteSelecionado.getTelefoneDois().isEmpty()) {
                telefones = telefones.concat(" / ").concat(clienteSelecionado.getTelefoneDois());
            }

            mHolder.textoData.setText(telefones);
        } else {
            mHolder.textoData.setText("Sem telefone");
        }

        if (clienteSelecionado.getRua() != null && !clienteSelecionado.getRua().isEmpty()) {
            mHolder.textoValor.setText(clienteSelecionado.getRua());
        } else {
            mHolder.textoValor.setText("");
        }

        // Only an administrador session with keepLoggedIn set fills the document line; otherwise
        // that view keeps whatever the layout gave it.
        if (AppState.userName.equals("administrador") && AppState.keepLoggedIn) {

            if (clienteSelecionado.getRgCpfCnpj() != null && !clienteSelecionado.getRgCpfCnpj().isEmpty()) {
                mHolder.textoConsumo.setText("RG/CPF/CNPJ: " + clienteSelecionado.getRgCpfCnpj());
            } else {
                mHolder.textoConsumo.setText("RG/CPF/CNPJ não cadastrado");
            }

        }

        mHolder.btPagamento.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

                // Reads the customer again by the captured position, because the shared field may
                // by now point at another row.
                clienteSelecionado = clientes.get(position);

                Intent criarContaFiado = new Intent(activity, ContasEmAbertoClienteActivity.class);
                criarContaFiado.putExtra("clienteSelecionado", clienteSelecionado);

                activity.startActivity(criarContaFiado);
                activity.finish();
            }
        });

        celulaLista.setTag(mHolder);

        return celulaLista;
    }
}
