/*
 * Binds each supplier to a lista_fornecedor row with name, description and two phone numbers, and
 * gives every row a delete icon. Clicking the icon opens a confirmation dialog. Its "SIM" button
 * is a RemoverFornecedorListener holding this adapter and the clicked supplier, which removes the
 * supplier through fornecedorRepository.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import app.order.print.Fornecedor;
import repository.FornecedorRepository;

import com.mellatra.meubarelanchonete.R;

import java.util.ArrayList;

public final class FornecedorAdapter extends ArrayAdapter<Fornecedor> {

    public ArrayList<Fornecedor> fornecedores;
    public Activity activity;
    public Context context;
    public Fornecedor fornecedor;
    public FornecedorRepository fornecedorRepository;
    /**
     * Replaced on every delete click, so it only holds the builder of the most recent dialog.
     */
    public androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

    public FornecedorAdapter(Context context, ArrayList<Fornecedor> fornecedores, Activity activity) {
        super(context,0, fornecedores);
        this.activity = activity;
        this.context = context;
        this.fornecedores = fornecedores;
        this.fornecedorRepository = new FornecedorRepository();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent){
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a new row on each call instead of reusing the view passed in.
        view = inflater.inflate(R.layout.lista_fornecedor, parent, false);
        FornecedorViewHolder fornecedorViewHolder = new FornecedorViewHolder();
        fornecedorViewHolder.nome = view.findViewById(R.id.tv_nome);
        fornecedorViewHolder.descricao = view.findViewById(R.id.tv_descricao);
        fornecedorViewHolder.telefone = view.findViewById(R.id.tv_telefone);
        fornecedorViewHolder.telefoneDois = view.findViewById(R.id.tv_telefone_dois);
        fornecedorViewHolder.apagar = view.findViewById(R.id.bt_apagar_fornecedor);

        // The fornecedor field ends up holding the last row bound; the click handler below does
        // not use it.
        this.fornecedor = fornecedores.get(position);
        fornecedorViewHolder.nome.setText(fornecedor.getNome());
        fornecedorViewHolder.descricao.setText(fornecedor.getDescricao());
        fornecedorViewHolder.telefone.setText(fornecedor.getTelefone());
        fornecedorViewHolder.telefoneDois.setText(fornecedor.getTelefoneDois());

        //Cria listeners do botão de apagar(imagem) para cada linha
        fornecedorViewHolder.apagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks the supplier up by position at click time and hands that object to the
                // listener, so the removal targets this row whatever was bound later.
                Fornecedor fornecedor = fornecedores.get(position);

                dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                dialogBuilder.setTitle("Confirmar exclusão");
                dialogBuilder.setMessage("Deseja remover este fornecedor?");
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setPositiveButton("SIM", new RemoverFornecedorListener(FornecedorAdapter.this, fornecedor));
                dialogBuilder.setNegativeButton("NÃO", new CancelarFornecedorListener());
                // Not cancelable: the dialog closes only through SIM or NÃO.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
            }
        });

        view.setTag(fornecedorViewHolder);
        return view;
    }

}
