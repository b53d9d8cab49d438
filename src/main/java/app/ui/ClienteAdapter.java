/*
 * Renders customer rows with edit and delete actions. getView fills the name, a combined phone
 * line, a combined e-mail and address block and the reference point, plus RG/CPF for the logged-in
 * owner administrator. The edit icon opens CadastrarClienteActivity with the customer as an extra.
 * The trash icon opens a confirmation dialog whose "Sim" runs RemoverClienteListener, which reads
 * clienteSelecionado from this adapter, so the delete click must set that field before the dialog
 * appears. Role checks go by AppState.userName and keepLoggedIn.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.CadastrarClienteActivity;

import app.order.print.Customer;
import app.sales.AppState;

import java.util.ArrayList;
import java.util.Locale;

public final class ClienteAdapter extends ArrayAdapter<Customer> {

    public Context context;
    public Activity activity;
    public ArrayList<Customer> clientes;
    /**
     * Shared between rows: getView overwrites it for each row it builds, and the delete click
     * resets it to the clicked row so RemoverClienteListener removes that customer.
     */
    public Customer clienteSelecionado;

    /**
     * Builder for the delete confirmation, recreated on every trash click.
     */
    public AlertDialog.Builder dialogBuilder;

    public ClienteAdapter(Context context,
                          ArrayList<Customer> clientes,
                          Activity activity) {

        super(context, 0 , clientes);

        new Locale("pt", "BR");
        this.activity = activity;
        this.context = context;
        this.clientes = clientes;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call; convertView is ignored and the holder is only
        // attached as a tag.
        View view = layoutInflater.inflate(R.layout.lista_cliente, parent, false);

        ClienteViewHolder holder = new ClienteViewHolder();

        holder.nome = view.findViewById(R.id.tv_nome_cliente_cadastro);
        holder.telefone = view.findViewById(R.id.tv_telefone_cliente);
        holder.endereco = view.findViewById(R.id.tv_endereco_cliente);
        holder.rgCpf = view.findViewById(R.id.tv_rg_cpf);
        holder.pontoReferencia = view.findViewById(R.id.tv_ponto_referencia);

        holder.btEditar = view.findViewById(R.id.iv_editar_cliente);
        holder.btExcluir = view.findViewById(R.id.iv_excluir_cliente);

        clienteSelecionado = clientes.get(position);

        // preenche a view com o nome, me caso nao haver nome cadastrado, aparece "Sem nome" no lugar
        if(clienteSelecionado.getNome() == null || clienteSelecionado.getNome().isEmpty()) {
            holder.nome.setText("Sem nome");
        } else {
            holder.nome.setText(clienteSelecionado.getNome());
        }

        // preenche o telefone na view
        // se um dos campos (telefone fixo ou celular) estiver vazio, o sistema verifica se o outro esta preenchido e exibe
        // caso esteja preenchido, é exibido, caso contrario, aparece vazio ""

        String strTelefone = "";
        // Null and empty numbers are treated alike, so a missing number never produces a dangling
        // " / " separator.
        if(clienteSelecionado.getCelular() == null || clienteSelecionado.getCelular().isEmpty()) {
            strTelefone = "";
        } else {
            strTelefone = clienteSelecionado.getCelular();
            holder.endereco.setText(clienteSelecionado.getCelular());

        }

        // Joins both numbers, e.g. celular "9999-0000" and telefoneDois "3333-1111" give
        // "9999-0000 / 3333-1111"; with only the second number set, it stands alone.
        if(clienteSelecionado.getTelefoneDois() != null && !clienteSelecionado.getTelefoneDois().isEmpty()) {
            if(!strTelefone.isEmpty()) {
                strTelefone = strTelefone.concat(" / ").concat(clienteSelecionado.getTelefoneDois());
            } else {
                strTelefone = clienteSelecionado.getTelefoneDois();
            }
        }

        // The phone line goes into the view held in the endereco field, replacing any text set on
        // it above, while the address block below goes into the telefone field.
        holder.endereco.setText(strTelefone);

        String strEnderecoCliente = "";

        if(clienteSelecionado.getEmail() != null && !clienteSelecionado.getEmail().isEmpty()) {
            // The e-mail line ends with a newline and a street after it adds another, so a blank
            // line separates the e-mail from the address.
            strEnderecoCliente = "E-mail: ".concat(clienteSelecionado.getEmail()).concat("\n");
        }

        if(clienteSelecionado.getRua() != null && !clienteSelecionado.getRua().isEmpty()) {
            if(!strEnderecoCliente.isEmpty()) {
                strEnderecoCliente = strEnderecoCliente.concat("\n").concat(clienteSelecionado.getRua());
            } else {
                strEnderecoCliente = strEnderecoCliente.concat(clienteSelecionado.getRua());
            }
        }

        // Example: rua "Rua A", bairro "Centro" and CEP "01000-000" with no e-mail build "Rua A,
        // Centro, CEP 01000-000"; a CEP alone becomes "CEP 01000-000".
        if(clienteSelecionado.getBairro() != null && !clienteSelecionado.getBairro().isEmpty()) {
            if(!strEnderecoCliente.isEmpty()) {
                strEnderecoCliente = strEnderecoCliente.concat(", ").concat(clienteSelecionado.getBairro());
            } else {
                strEnderecoCliente = strEnderecoCliente.concat(clienteSelecionado.getBairro());
            }
        }

        if(clienteSelecionado.getCep() != null && !clienteSelecionado.getCep().isEmpty()) {

            if(!strEnderecoCliente.isEmpty()) {
                strEnderecoCliente = strEnderecoCliente.concat(", CEP ").concat(clienteSelecionado.getCep());
            } else {
                strEnderecoCliente = "CEP ".concat(clienteSelecionado.getCep());
            }
        }

        // atualizo as Views dos telefones e endereços com o que foi encontrado acima
        if(strEnderecoCliente.isEmpty()) {
            strEnderecoCliente = "Endereço não cadastrado";
        }

        holder.telefone.setText(strEnderecoCliente);

        // atualizo a view com o texto do ponto de referencia
        if(clienteSelecionado.getPontoReferencia() == null || clienteSelecionado.getPontoReferencia().isEmpty()) {
            ((TextView) holder.pontoReferencia).setText("");
        } else {
            ((TextView) holder.pontoReferencia).setText("Ponto de referência: " + clienteSelecionado.getPontoReferencia());
        }

        // se houver usuário logado e se ele for o proprietario
        // exibe os dados referentes ao cadastro do cliente, restritos a administradores
        if(AppState.userName.equals("administrador") && AppState.keepLoggedIn) {
            // Only reached for "administrador" with keepLoggedIn set; for anyone else the RG/CPF
            // view keeps its inflated text.
            if(clienteSelecionado.getRgCpfCnpj() == null || clienteSelecionado.getRgCpfCnpj().isEmpty()) {
                holder.rgCpf.setText("");
            } else {
                holder.rgCpf.setText("RG/CPF: " + clienteSelecionado.getRgCpfCnpj());
            }
        }

        // administradores e supervisores podem excluir clientes
        if(AppState.userName.equals("administrador") || AppState.userName.equals("supervisor")) {
            // The icon is only ever made visible here; for other users it keeps the visibility it
            // was inflated with.
            holder.btExcluir.setVisibility(View.VISIBLE);
        }

        // evento do botao de edicao de dados do cliente
        // envia o cliente selecionado para a tela de CadastrarCliente
        holder.btEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's customer is reread by position because clienteSelecionado may already
                // point at another row.
                Customer clienteEmEdicao = clientes.get(position);
                final Intent intent = new Intent(activity, CadastrarClienteActivity.class);
                // Passing the Customer as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("clienteEmEdicao", clienteEmEdicao);
                activity.startActivity(intent);
            }
        });

        // ao clicar no botao da lixeira, uma AlertDialog pede a confirmação da exclusão
        holder.btExcluir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clienteSelecionado = clientes.get(position);

                dialogBuilder = new AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Excluir cliente");
                dialogBuilder.setMessage("Deseja apagar o cadastro desse cliente?");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                // "Sim" gets this adapter, not the customer, so it deletes whichever customer
                // clienteSelecionado holds when pressed.
                dialogBuilder.setPositiveButton("Sim", new RemoverClienteListener(ClienteAdapter.this));

                dialogBuilder.setNegativeButton("Não", new NoOpClickListener6());

                dialogBuilder.show();

            }
        });

        view.setTag(holder);
        return view;

    }
}
