package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.ProdutoAdapter;
import app.data.FirebaseProvider;
import app.listeners.EmptyFieldCheck;
import app.listeners.StockReportCallback;
import app.order.print.Produto;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.sales.PermissionHelper;

import java.util.ArrayList;
import java.util.Locale;

public class ProdutosActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public ListView lvEstoque;
    public EditText etNomeProduto;
    public ImageView ivPesquisarNomeProduto;
    public Button btSalvarProduto;
    public Button btLimparProduto;
    /**
     * Both references point at the same "produtos" node, built in onCreate from the current
     * establishmentId once it is loaded.
     */
    public DatabaseReference estoqueReferenceItens;
    public DatabaseReference relatorioReference;
    public ProdutoAdapter arrayAdapterEstoque;
    public ArrayList<Produto> arrayListEstoque;
    public ArrayList<Produto> produtosFiltrados;
    public ValueEventListener valueEventListenerEstoque;
    public StockReportCallback stockReportCallback;
    public boolean permissaoConcedida = true;
    public Produto produto;
    public double precoTotal;
    public int contador, contadorDois, contadorTres, contadorQuatro, contadorCinco, contadorSeis;
    public double valorUm, valorDois;
    public boolean resetAppStateProducts = false;
    public Locale locale = new Locale("pt", "BR");
    //permissões antigas
    public String[] permissoesAntigas = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    //permissões novas
    public String[] permissoesNovas = {Manifest.permission.CAMERA};


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produtos);

        toolbar = findViewById(R.id.toolbar_produtos);
        lvEstoque = findViewById(R.id.lv_pizzas);
        etNomeProduto = findViewById(R.id.et_nome_produto);
        btSalvarProduto = findViewById(R.id.bt_salvar_produto);
        btLimparProduto = findViewById(R.id.bt_limpar_produto);
        ivPesquisarNomeProduto = findViewById(R.id.iv_pesquisar_nome_produto);

        toolbar.setTitle("Itens do cardápio");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Loaded before the references below are built, so they use the current id.
        AppUtils.loadEstablishmentId(getApplicationContext());

        //se a versão do Android for maior ou igual ao Marshmallow e menor que o Tiramisu
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            //solicitando as permissões
            PermissionHelper.requestMissingPermissions(permissoesAntigas, ProdutosActivity.this);
        }
        //senão, se a versão for o Tiramisu ou superior
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            //solicitando as permissões novas
            PermissionHelper.requestMissingPermissions(permissoesNovas, ProdutosActivity.this);
        }

        //setando o foco no campo nomes
        etNomeProduto.requestFocus();

        //montando as referências com o establishmentId carregado
        estoqueReferenceItens = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("produtos");
        relatorioReference = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("produtos");

        //instanciando a lista de produtos
        arrayListEstoque = new ArrayList<>();

        //Configurando o eventListener que ficará atento a qualquer alteração no estoque
        valueEventListenerEstoque = new ValueEventListener() {
            //Toda vez que houver uma alteração, o método onDataChange será executado com um dataSnapshot livre com todos os dados
            //presentes novamente
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                //limpando a lista para receber a lista atualizada
                arrayListEstoque.clear();
                //atribuindo uma nova ArrayList a cada carga para manter a lista global atualizada
                AppState.items = new ArrayList<>();
                resetAppStateProducts = true;
                for (DataSnapshot filho : dataSnapshot.getChildren()) {
                    Produto p = null;
                    // Children that cannot be mapped may add null entries here.
                    p = filho.getValue(Produto.class);
                    arrayListEstoque.add(p);

                    if(resetAppStateProducts){
                        AppState.items.add(p);
                    }
                }
                //a lista global é preenchida a cada carga
                resetAppStateProducts = false;

                //atualizando o adapter do listview
                arrayAdapterEstoque.notifyDataSetChanged();
            }//Fim onDataChange

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };//Fim Configurando valueEventListenerEstoque

        //passando a lista de produto para o adapter que cuida de sua exibição no ListView
        arrayAdapterEstoque = new ProdutoAdapter(this, arrayListEstoque, this);
        lvEstoque.setAdapter(arrayAdapterEstoque);

        //Configurando evento de click na linha do ListView
        lvEstoque.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //mudando o nome do botão para Atualizar
                btSalvarProduto.setText("Atualizar");
                produto = (Produto) lvEstoque.getItemAtPosition(position);
                etNomeProduto.setText(produto.getNome());
            }
        });

        //Configurando o evento de alteração do texto do campo nomes de produto
        etNomeProduto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {   }
            @Override
            public void afterTextChanged(Editable s) {
                //se o campo de pesquisa estiver vazio então exibe a lista completa novamente
                if (EmptyFieldCheck.isEmpty2(etNomeProduto)) {
                    //atualizando a lista completa novamente
                    estoqueReferenceItens.orderByChild("posicao").addValueEventListener(valueEventListenerEstoque);
                    ivPesquisarNomeProduto.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                } else {
                    final String nomeProdutoDigitado = etNomeProduto.getText().toString().toLowerCase().trim();
                    arrayListEstoque.clear();
                    for(Produto p: AppState.items){
                        // The search runs locally over AppState.items, case-insensitive substring;
                        // a product with a null name would throw here.
                        if(p.getNome().toLowerCase().contains(nomeProdutoDigitado)){
                            arrayListEstoque.add(p);
                        }
                    }
                    arrayAdapterEstoque.notifyDataSetChanged();
                    ivPesquisarNomeProduto.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                }
            }
        });

        //Configurando o botão salvar produtos
        btSalvarProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // produto is null in create mode; selecting a row sets it and the next press opens
                // the editor with it.
                if(produto == null){
                    //iniciando a segunda activity para cadastrar um novo produto
                    Intent intent = new Intent(ProdutosActivity.this, CadastrarProdutoActivity.class);
                    startActivity(intent);
                }else{
                    //iniciando a segunda activity para editar um produto
                    Intent intent = new Intent(ProdutosActivity.this, CadastrarProdutoActivity.class);
                    //passando o produto para a nova activity
                    intent.putExtra("produtoEmEdicao", produto);
                    // The form resets right after starting the editor, so returning here starts in
                    // create mode.
                    startActivity(intent);

                    //mudando o nome do botão para Cadastrar
                    btSalvarProduto.setText("Cadastrar");
                    //limpando o campo de nome
                    etNomeProduto.setText("");
                    //trocando a imagem da lupa
                    ivPesquisarNomeProduto.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    //setando o foco no campo nome
                    etNomeProduto.requestFocus();
                    //limpando o Produto
                    produto = null;
                }

            }
        });//Fim Configurando o botão salvar produto

        btLimparProduto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //mudando o nome do botão para Cadastrar
                btSalvarProduto.setText("Cadastrar");
                //limpando o campo de nome
                etNomeProduto.setText("");
                //setando o foco no campo nome
                etNomeProduto.requestFocus();
                //limpando o Produto
                produto = null;
                //trocando a imagem da lupa
                ivPesquisarNomeProduto.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
            }
        });//Fim Configurando o botão limpar produto
    }//Fim onCreate

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Item 200 is added only for the administrador user.
            case 200:
                //----------------------- PERMISSÃO PARA GERAR OS RELATÓRIOS --------------------------//

                //se houver permissões antigas faltando antes do Android Tiramisu
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    //se faltar alguma permissão então solicita-a
                    if (!PermissionHelper.requestMissingPermissions(permissoesAntigas, ProdutosActivity.this)) {
                        // Once false this flag is never set back to true, so the "Gerando
                        // relatório" toast stays hidden for the activity's life.
                        permissaoConcedida = false;
                    }
                }

                //se a permissão foi concedida então avisa que o relatório está sendo gerado
                if (permissaoConcedida) {
                    Toast.makeText(this, "Gerando relatório...", Toast.LENGTH_SHORT).show();
                }
                //removendo o eventListener do relatório anterior, se houver
                if (stockReportCallback != null) {
                    relatorioReference.removeEventListener(stockReportCallback);
                }
                //iniciando a classe que encapsula o método para criar o relatório na planilha
                stockReportCallback = new StockReportCallback(this);
                //lendo o database para gerar o relatório
                relatorioReference.orderByChild("tipoProduto").addValueEventListener(stockReportCallback);
                return true;
        }
        return false;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        if(AppState.userName.equals("administrador")){
            menu.add(0,200,0,"Gerar relatório");
        }
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public final void onStart() {
        super.onStart();
        //adicionando o eventListener dos produtos ordenados pela posição
        estoqueReferenceItens.orderByChild("posicao").addValueEventListener(valueEventListenerEstoque);

    }//fim onStart

    @Override
    public final void onStop() {
        super.onStop();
        //removendo o eventListener dos produtos
        estoqueReferenceItens.orderByChild("posicao").removeEventListener(valueEventListenerEstoque);

        //removendo o eventListener do relatório do Database
        if (stockReportCallback != null) {
            relatorioReference.removeEventListener(stockReportCallback);
        }//fim removendo o eventListener do relatório do Database

    }//fim onStop

}//Fim ProdutosActivity
