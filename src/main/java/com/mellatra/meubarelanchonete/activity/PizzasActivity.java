/*
 * Lists the pizzas stored under establishmentId/pizzas in Firebase, with a prefix search by
 * flavour and selection of a pizza for editing. A single listener replaces the contents of pizzas
 * on each snapshot, and ouvirConsulta keeps it attached to exactly one query at a time: the full
 * list ordered by posicao, or a flavour search. Tapping a pizza fills the flavour field and turns
 * the confirm button into an edit button, which opens CadastrarPizzaActivity with that pizza as an
 * extra. limparCampos returns the screen to register mode. Runtime permissions are requested on
 * creation, depending on the SDK level.
 */
package com.mellatra.meubarelanchonete.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.listeners.EmptyFieldCheck;
import app.listeners.TextFieldUtils;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui.PizzaListAdapter;

import app.order.print.Pizza;

import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.PermissionHelper;

import app.data.FirebaseProvider;

public class PizzasActivity extends AppCompatActivity {

    public ListView listaPizzas;
    public Toolbar toolbar;
    public ArrayList<Pizza> pizzas;
    public PizzaListAdapter adapterPizzas;
    public ValueEventListener listenerPizzas;
    /**
     * The query that currently holds listenerPizzas, or null while the listener is detached.
     */
    private Query consultaAtual;
    public DatabaseReference referenciaPizzas = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pizzas");
    public Pizza pizzaSelecionada;
    public EditText campoSabor;
    public Button botaoConfirmar, botaoLimpar;
    public ImageView imagemPesquisa;
    /**
     * Requested on API 23 up to API 32.
     */
    public String[] permissoesArmazenamento = new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };
    /**
     * Requested on API 33 and above, where only the camera permission is asked for.
     */
    public String[] permissaoCamera = new String[]{Manifest.permission.CAMERA };

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pizzas);
        toolbar = findViewById(R.id.toolbar_pizzas);
        listaPizzas = findViewById(R.id.lv_pizzas);
        campoSabor = findViewById(R.id.et_sabor_pizza);
        botaoConfirmar = findViewById(R.id.bt_confirmar_pedido_pizza);
        botaoLimpar = findViewById(R.id.bt_limpar_pizza_selecionada);
        imagemPesquisa = findViewById(R.id.iv_pesquisar_nome_sabor);
        toolbar.setTitle("Pizzas");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        campoSabor.requestFocus();

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            referenciaPizzas = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pizzas");
        }

        // Below API 23 no request is made, since runtime permissions start at that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            PermissionHelper.requestMissingPermissions(permissoesArmazenamento,this);
        }

        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            PermissionHelper.requestMissingPermissions(permissaoCamera,this);
        }

        FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pizzas");
        pizzas = new ArrayList<>();
        listenerPizzas = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Pizza pizza;
                // Cleared first, so each snapshot fully replaces the list rather than adding to
                // it.
                pizzas.clear();
                Iterator<DataSnapshot> dsChildrenPizzas = dataSnapshot.getChildren().iterator();

                while (dsChildrenPizzas.hasNext()) {

                    DataSnapshot dsPizza = dsChildrenPizzas.next();
                    pizza = dsPizza.getValue(Pizza.class);
                    pizzas.add(pizza);
                }

                // The adapter shares the pizzas list, so it is told that the list has been
                // refilled in place.
                adapterPizzas.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError firebaseError) {
            }
        };

        adapterPizzas = new PizzaListAdapter(this, pizzas, this);
        listaPizzas.setAdapter(adapterPizzas);
        listaPizzas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                botaoConfirmar.setText("Editar pizza");
                pizzaSelecionada = (Pizza) listaPizzas.getItemAtPosition(position);
                // Setting the text fires the watcher, so the list narrows to flavours that start
                // with the selected one.
                campoSabor.setText(pizzaSelecionada.getSabor());
            }
        });

        campoSabor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty field shows every pizza ordered by posicao; any other text runs a
                // flavour search.
                if (EmptyFieldCheck.isEmpty2(campoSabor)) {

                    ouvirConsulta(referenciaPizzas.orderByChild("posicao"));
                    imagemPesquisa.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                }

                else{

                    String saborAPesquisar = TextFieldUtils.getTrimmedText(campoSabor);
                    // Prefix search: ordering by sabor between the text and the text followed by a
                    // very high code point keeps keys that start with it. For example, "Cal"
                    // matches "Calabresa". The match is case-sensitive.
                    ouvirConsulta(referenciaPizzas.orderByChild("sabor").startAt(saborAPesquisar).endAt(saborAPesquisar + "\uf8ff"));
                    imagemPesquisa.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                }
            }
        });

        botaoConfirmar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // With no pizza selected, the button opens the register screen empty; otherwise it
                // opens that screen with the pizza passed as "pizzaEmEdicao".
                if(pizzaSelecionada == null)
                    startActivity(new Intent(PizzasActivity.this, CadastrarPizzaActivity.class));

                else {

                    Intent intent = new Intent(PizzasActivity.this, CadastrarPizzaActivity.class);
                    intent.putExtra("pizzaEmEdicao", pizzaSelecionada);
                    startActivity(intent);
                    // Clearing after starting the edit screen means the list returns in register
                    // mode, with no pizza selected.
                    limparCampos(PizzasActivity.this);
                }
            }
        });

        botaoLimpar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                limparCampos(PizzasActivity.this);
            }
        });
    }

    /**
     * Clearing the text fires the watcher, which switches back to the full list ordered by
     * posicao. pizzaSelecionada is reset so the button registers a new pizza again.
     */
    public static void limparCampos(@NonNull PizzasActivity ctx) {
        ctx.botaoConfirmar.setText("Cadastrar");
        ctx.campoSabor.setText("");
        ctx.imagemPesquisa.setImageDrawable(ctx.getApplication().getResources().getDrawable(R.drawable.search_icon));
        ctx.campoSabor.requestFocus();
        ctx.pizzaSelecionada = null;
    }

    @Override
    public final void onStart() {

        super.onStart();
        // Attaches the listener to the full list each time the activity becomes visible, replacing
        // whatever query onStop detached.
        ouvirConsulta(referenciaPizzas.orderByChild("posicao"));
    }

    /**
     * Detaches the listener from the previous query before attaching it to the new one, so
     * snapshots from an older query cannot overwrite the current results.
     */
    private void ouvirConsulta(Query consulta) {
        if (consultaAtual != null)
            consultaAtual.removeEventListener(listenerPizzas);
        consultaAtual = consulta;
        consultaAtual.addValueEventListener(listenerPizzas);
    }

    @Override
    public final void onStop() {

        super.onStop();
        // Removing a listener from a query detaches it only from that query, so it is removed from
        // the query it was last attached to.
        if (consultaAtual != null) {
            consultaAtual.removeEventListener(listenerPizzas);
            // Set to null so the next ouvirConsulta call does not try to detach from a query that
            // is already detached.
            consultaAtual = null;
        }
    }
}
