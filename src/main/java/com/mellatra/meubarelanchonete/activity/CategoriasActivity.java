/*
 * Lists, creates and renames the current establishment's categories stored in Firebase Realtime
 * Database. While the activity is started, a value listener on the categorias node, ordered by
 * nome, rebuilds the shared CategoriaCache lists and refreshes the list adapter. One form serves
 * both creating and renaming: tapping an item loads it and changes the button label to
 * "Atualizar", and the save handler picks its action by reading that label. Writes go through
 * MesaRepository's mesaRef, and the list only changes when the listener reports the new data.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.listeners.TextFieldUtils;
import app.order.print.Category;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.CategoriaCache;
import app.ui.CategoriaAdapter;
import app.base.BaseActivity;
import app.data.FirebaseProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import app.store.MesaRepository;

public class CategoriasActivity extends BaseActivity {
    public Toolbar toolbar;
    public ListView listaCategorias;
    public Button botaoCadastrar, botaoLimparForm;
    public EditText campoNomeCategoria;
    public CategoriaAdapter adaptadorCategorias;
    public MesaRepository repositorioCategorias;
    public Category categoriaSelecionada;
    public String idCategoriaSelecionada;
    /**
     * The initializer resolves the path with whatever establishmentId holds when the activity
     * object is constructed.
     */
    public DatabaseReference referenciaCategorias =
            FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("categorias");
    public ValueEventListener categoriasListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorias);
        toolbar = findViewById(R.id.toolbar_categorias);
        listaCategorias = findViewById(R.id.lv_lista_categorias);
        campoNomeCategoria = findViewById(R.id.et_nome_categoria);
        botaoCadastrar = findViewById(R.id.bt_cadastrar_categoria);
        botaoLimparForm = findViewById(R.id.bt_limpar_form_categoria);

        toolbar.setTitle("Categorias");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Rebuilding is needed because the initializer captured the earlier id; without it the
        // listener would attach under that path.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            referenciaCategorias = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("categorias");
        }
        repositorioCategorias = new MesaRepository(0);

        categoriasListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot filenos) {
                // Every change delivers the whole node, so both static lists are cleared before
                // refilling, or entries would repeat; habilitadas keeps only enabled categories
                // and categorias keeps all of them.
                CategoriaCache.categorias.clear();
                CategoriaCache.habilitadas.clear();
                for (DataSnapshot filho : filenos.getChildren()) {
                    Category categoria = filho.getValue(Category.class);
                    if (categoria.isHabilitado()) {
                        CategoriaCache.habilitadas.add(categoria);
                    }
                    CategoriaCache.categorias.add(categoria);
                }
                adaptadorCategorias.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };
        adaptadorCategorias = new CategoriaAdapter(this, CategoriaCache.categorias, this);
        listaCategorias.setAdapter(adaptadorCategorias);

        listaCategorias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adaptador, View view, int linha, long id) {
                categoriaSelecionada = (Category) listaCategorias.getItemAtPosition(linha);

                // The item with this fixed id is never loaded into the form, so tapping it leaves
                // the form and the button label unchanged and it cannot be renamed here.
                if (!categoriaSelecionada.getId().equals("2021082214000010")) {
                    botaoCadastrar.setText("Atualizar");
                    campoNomeCategoria.setText(categoriaSelecionada.getNome());
                    idCategoriaSelecionada = categoriaSelecionada.getId();
                }
            }
        });

        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save is blocked with a toast if either the plain trimmed text or the
                // TextFieldUtils result is empty.
                String textoTratado = TextFieldUtils.getTrimmedText(campoNomeCategoria);
                boolean dadosValidos = true;
                if (campoNomeCategoria.getText().toString().trim().isEmpty() ||
                        textoTratado.equals("")) {
                    Toast.makeText(CategoriasActivity.this, "Informe o nome da categoria",
                            Toast.LENGTH_LONG).show();
                    dadosValidos = false;
                }
                if (dadosValidos) {
                    // The button label is the mode flag: "Cadastrar" writes a new category under a
                    // generated id, and "Atualizar" overwrites the selected id.
                    if (botaoCadastrar.getText().toString().equals("Cadastrar")) {
                        Category categoria = new Category();
                        categoria.setNome(campoNomeCategoria.getText().toString().trim());
                        categoria.setId(AppUtils.generateId());
                        categoria.setHabilitado(true);
                        repositorioCategorias.mesaRef.child(categoria.getId()).setValue(categoria);
                        Toast.makeText(CategoriasActivity.this, "Categoria cadastrada",
                                Toast.LENGTH_SHORT).show();
                    } else if (botaoCadastrar.getText().toString().equals("Atualizar")) {
                        Category categoria = new Category();
                        categoria.setNome(campoNomeCategoria.getText().toString().trim());
                        categoria.setId(idCategoriaSelecionada);
                        // setValue replaces the whole node, so an updated category is stored with
                        // habilitado true whatever its earlier value was.
                        categoria.setHabilitado(true);
                        repositorioCategorias.mesaRef.child(categoria.getId()).setValue(categoria);
                        Toast.makeText(CategoriasActivity.this, "Categoria atualizada",
                                Toast.LENGTH_SHORT).show();
                        botaoCadastrar.setText("Cadastrar");
                    }
                    campoNomeCategoria.setText("");
                    campoNomeCategoria.requestFocus();
                    // The selection is reset after either save; the label is set back to
                    // "Cadastrar" only in the update branch, since the create branch already has
                    // that label.
                    idCategoriaSelecionada = "";
                }
            }
        });
        // Clearing resets the label but leaves idCategoriaSelecionada, which the create branch
        // never reads because it generates its own id.
        botaoLimparForm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                campoNomeCategoria.setText("");
                campoNomeCategoria.requestFocus();
                botaoCadastrar.setText("Cadastrar");
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop keeps the listener active only while the
        // activity is started and prevents a second registration after a restart; the first
        // snapshot fills the list right away.
        referenciaCategorias.orderByChild("nome").addValueEventListener(categoriasListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        referenciaCategorias.removeEventListener(categoriasListener);
    }
}
