/*
 * Binds each product to a lista_produto row. A row shows the name with a disabled marker, the
 * position, price and cost in Brazilian format, and stock in units or by weight. It also shows
 * type, preparation, serving and dietary icons, and the photo from Firebase Storage. Each row gets
 * an edit icon that opens CadastrarProdutoActivity with the product. It also gets a remove icon
 * that, unless AppState.scanning is set, opens a dialog asking for a freshly drawn code.
 * ConfirmarRemocaoProdutoListener then compares the typed text with codigoConfirmacao and deletes
 * through produtoRepository.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import app.order.print.Produto;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import app.data.FirebaseProvider;
import app.store.ProdutoRepository;

import com.mellatra.meubarelanchonete.R;
import com.mellatra.meubarelanchonete.activity.CadastrarProdutoActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class ProdutoAdapter extends ArrayAdapter<Produto> {
    public ArrayList<Produto> produtos;
    public Activity activity;
    public Context context;
    /**
     * Overwritten with each row bound in getView; the click handlers read the list by position
     * instead.
     */
    public Produto produto;
    public ProdutoRepository produtoRepository;

    /**
     * Code of the most recent removal dialog; opening another dialog replaces it, and the confirm
     * listener compares against the current value.
     */
    public String codigoConfirmacao;

    public ProdutoAdapter(Context context, ArrayList<Produto> produtos, Activity activity) {
        super(context,0, produtos);
        this.activity = activity;
        this.context = context;
        this.produtos = produtos;
        this.produtoRepository = new ProdutoRepository();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent){
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call; the view passed in is not reused.
        view = inflater.inflate(R.layout.lista_produto, parent, false);
        ProdutoViewHolder produtoViewHolder = new ProdutoViewHolder();
        produtoViewHolder.nome = view.findViewById(R.id.tv_list_nome_produto);
        produtoViewHolder.descricao = view.findViewById(R.id.tv_list_descricao_produto);
        produtoViewHolder.posicao = view.findViewById(R.id.tv_list_posicao_produto);
        produtoViewHolder.valor = view.findViewById(R.id.tv_list_valor_produto);
        produtoViewHolder.custo = view.findViewById(R.id.tv_list_custo_produto);
        produtoViewHolder.estoque = view.findViewById(R.id.tv_list_estoque_produto);
        produtoViewHolder.descricaoEstoque = view.findViewById(R.id.tv_descricao_estoque_produto);
        produtoViewHolder.custo = view.findViewById(R.id.tv_list_custo_produto);
        TextView descricaoCusto = view.findViewById(R.id.tv_descricao_custo_produto);
        produtoViewHolder.servePessoas = view.findViewById(R.id.tv_serve_n_pessoas_produto);
        produtoViewHolder.iconServe = view.findViewById(R.id.iv_serve_n_pessoas_produto);
        produtoViewHolder.iconTipo = view.findViewById(R.id.iv_tipo_produto_produtos);
        produtoViewHolder.iconPreparo = view.findViewById(R.id.iv_produto_requer_preparo);
        produtoViewHolder.foto = view.findViewById(R.id.iv_list_foto_produto);
        produtoViewHolder.semGluten = view.findViewById(R.id.iv_sem_gluten);
        produtoViewHolder.semLactose = view.findViewById(R.id.iv_sem_lactose);
        produtoViewHolder.vegana = view.findViewById(R.id.iv_vegana);
        produtoViewHolder.editar = view.findViewById(R.id.iv_editar_produto);
        produtoViewHolder.remover = view.findViewById(R.id.bt_list_remover_produto);


        // pt-BR uses a comma as decimal separator, so a value of 12.5 is shown as "R$ 12,50".
        Locale locale = new Locale("pt","BR");

        produto = produtos.get(position);

        // A disabled product keeps its row but gets " (Desativado)" appended, and its name and
        // position are dimmed in the pressed-button color.
        if(produto.isDesativado()) {
            produtoViewHolder.nome.setText(produto.getNome().concat(" (Desativado)"));
            produtoViewHolder.nome.setTextColor(ContextCompat.getColor(context, R.color.corPadraoBotaoClicado));
            produtoViewHolder.posicao.setTextColor(ContextCompat.getColor(context, R.color.corPadraoBotaoClicado));
        }else{
            produtoViewHolder.nome.setText(produto.getNome());
        }
        produtoViewHolder.descricao.setText(produto.getDescricao());
        // The position is followed by a dash, for example 7 becomes "7-".
        produtoViewHolder.posicao.setText(produto.getPosicao()+"-");
        produtoViewHolder.valor.setText("R$ "+ String.format(locale, "%.2f", produto.getValor()));
        produtoViewHolder.custo.setText("R$ "+ String.format(locale, "%.2f", produto.getCusto()));
        // Weight-priced products show kilograms formatted by AppUtils with their charging unit;
        // others show the plain unit count.
        produtoViewHolder.estoque.setText(produto.isCobrancaPorPeso() ?
                AppUtils.formatQuantityShort(produto.getQuantidadeKg(), produto.getCobrancaUnidade()):produto.getQuantidade()+"");
        // The type string picks the icon; a "Bebida" flagged as alcoholic also gets the alcoholic
        // icon, and any other type clears the icon with resource 0.
        switch(produto.getTipoProduto()){
            case "Bebida alcoólica":
                produtoViewHolder.iconTipo.setImageResource(R.drawable.bebida_alcoolica_icon);
                break;
            case "Bebida":
                if(!produto.isBebidaAlcoolica()) {
                    produtoViewHolder.iconTipo.setImageResource(R.drawable.bebida_icon);
                }else{
                    produtoViewHolder.iconTipo.setImageResource(R.drawable.bebida_alcoolica_icon);
                }
                break;
            case "Comida":
                produtoViewHolder.iconTipo.setImageResource(R.drawable.comida_icon);
                break;
            default:
                produtoViewHolder.iconTipo.setImageResource(0);
                break;
        }
        // The remove icon is made visible only for the "administrador" user; for other users it
        // keeps the visibility set in the layout, as the dietary icons below do when their flag is
        // false.
        if(AppState.userName.equals("administrador")){
            produtoViewHolder.remover.setVisibility(View.VISIBLE);
        }

        if(produto.isSemGluten()){
            produtoViewHolder.semGluten.setVisibility(View.VISIBLE);
        }
        if(produto.isSemLactose()){
            produtoViewHolder.semLactose.setVisibility(View.VISIBLE);
        }
        if(produto.isVegana()){
            produtoViewHolder.vegana.setVisibility(View.VISIBLE);
        }
        //Define cor do texto com base se o produto está em estoque mínimo ou não.
        if ((!produto.isCobrancaPorPeso() && produto.getQuantidade() <= produto.getQuantidadeAlerta()) ||
                (produto.isCobrancaPorPeso() && produto.getQuantidadeKg() <= produto.getQuantidadeAlertaKg())) {
            // Red marks stock at or below the alert level in the product's own measure, for
            // example 3 units against an alert of 5, or 0.8 kg against 1.0 kg; otherwise the text
            // is black.
            produtoViewHolder.estoque.setTextColor(context.getResources().getColor(R.color.vermelhoAlvorada));
            produtoViewHolder.descricaoEstoque.setTextColor(context.getResources().getColor(R.color.vermelhoAlvorada));
        }else{
            produtoViewHolder.estoque.setTextColor(context.getResources().getColor(R.color.preto));
            produtoViewHolder.descricaoEstoque.setTextColor(context.getResources().getColor(R.color.preto));
        }

        // Only the exact text "Requer preparo" shows the preparation icon; any other value hides
        // it.
        if(produto.getRequerPreparo().equals("Requer preparo")){
            produtoViewHolder.iconPreparo.setVisibility(View.VISIBLE);
        }else{
            produtoViewHolder.iconPreparo.setVisibility(View.INVISIBLE);
        }

        // Zero means no serving count, so the number and its icon are blanked.
        if(produto.getServeNPessoas() == 0){
            produtoViewHolder.servePessoas.setText("");
            produtoViewHolder.iconServe.setVisibility(View.INVISIBLE);
        }else{
            produtoViewHolder.servePessoas.setText(""+produto.getServeNPessoas());
            produtoViewHolder.iconServe.setVisibility(View.VISIBLE);
        }

        // The photo is loaded from the storage path keyed by product id, the same path that
        // removal deletes; products without a photo leave the ImageView as the layout defines it.
        if(produto.isFoto()) {
            com.google.firebase.storage.StorageReference storageReference = FirebaseProvider.getStorageRef().child("barelanchonete").child(AppConstants.establishmentId).child("fotosProdutos").child(produto.getId());
            Glide.with(activity).load(storageReference).into(produtoViewHolder.foto);
        }

        //Cria listeners do botão de editar(imagem) para cada linha
        produtoViewHolder.editar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-read by position so the click acts on this row's product, not on the shared
                // produto field.
                Produto produto = produtos.get(position);

                //Passa produto para a activity de cadastro, em modo de edição
                Intent intent = new Intent(activity, CadastrarProdutoActivity.class);
                intent.putExtra("produtoEmEdicao", produto);
                activity.startActivity(intent);
            }
        });

        //Cria listeners do botão de remover(imagem) de cada linha
        produtoViewHolder.remover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While AppState.scanning is set, no dialog opens and no code is drawn.
                if(AppState.scanning){
                    Toast.makeText(activity, "Não é possível remover um produto com atendimento"+
                            "(s) sendo realizado(s)", Toast.LENGTH_LONG).show();
                }else {
                    Produto produto = produtos.get(position);
                    confirmarExclusao(produto);
                }
            }
        });

        view.setTag(produtoViewHolder);
        return view;
    }

    /**
     * Draws a new confirmation code and stores it on the adapter before the dialog shows, because
     * the confirm listener reads it from there. It also shows the code in the message and collects
     * the user's entry in an EditText placed as the dialog view. The field, the product and this
     * adapter go to ConfirmarRemocaoProdutoListener.
     */
    private void confirmarExclusao(Produto produto){
        final EditText campoConfirmacao;

        //Sorteia código de confirmação para remover produto
        codigoConfirmacao = ""+ AppUtils.generateRandomCode();

        //Desenha alert dialog de confirmação
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Confirmar exclusão");
        dialogBuilder.setMessage(
                "Deseja remover o produto "+ produto.getNome()+"?\n\nPara confirmar, informe o código "
                        + codigoConfirmacao + " na linha abaixo e clique em 'Sim'.");
        // The field belongs to this dialog only and is handed to the listener so its text can be
        // read when "Sim" is pressed.
        campoConfirmacao = new EditText(activity);
        campoConfirmacao.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialogBuilder.setView(campoConfirmacao);
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        dialogBuilder.setPositiveButton("Sim",
                new ConfirmarRemocaoProdutoListener(this, campoConfirmacao, produto));

        dialogBuilder.setNegativeButton("Não",new CancelarProdutoListener());
        // Unlike the other removal dialogs, this one stays cancelable, and dismissing it deletes
        // nothing.
        dialogBuilder.show();
    }
}
