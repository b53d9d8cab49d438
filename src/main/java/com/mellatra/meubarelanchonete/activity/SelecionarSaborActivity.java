/*
 * Lets the user pick up to numeroSabores pizza flavors for one size and returns the combined
 * names, price and cost. The caller sends tamanho and numeroSabores in the intent. A Firebase
 * listener on the establishment's "pizzas" node, ordered by posicao and attached only between
 * onStart and onStop, fills sabores with the flavors that are not disabled. A tap adds a flavor to
 * saboresEscolhidos and a long press removes one; each change calls atualizarTotais, which
 * rebuilds the comma-separated names and averages the size price and cost. Confirm returns those
 * values with RESULT_OK.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import helper.KeyboardUtil;

import java.util.ArrayList;
import java.util.Locale;

import app.order.print.Pizza;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.ui.PizzaFlavorAdapter;

public class SelecionarSaborActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView tvSaboresSelecionados, tvValor, tvExplicacao, explicacaoCadastro;
    public Button botaoConfirmar, botaoCadastrar;
    public ListView listView;
    public PizzaFlavorAdapter adapter;
    /**
     * Built at construction from the establishmentId current at that moment; onCreate rebuilds it
     * when the id was still empty.
     */
    public DatabaseReference query = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pizzas");
    public ValueEventListener listener;

    public ArrayList<Pizza> sabores;
    public ArrayList<Pizza> saboresEscolhidos;
    /**
     * Upper bound on chosen flavors, read from the intent with 1 as the default.
     */
    public int numeroSabores;
    /**
     * Raised on each add and lowered on each removal, so it follows saboresEscolhidos.size(); it
     * only shapes the wording of the "already chosen" message.
     */
    public int quantidadeSelecionada;
    /**
     * Holds "" while nothing is chosen; the long-press handler uses that empty value to disable
     * the confirm button.
     */
    public String saboresSelecionados = "";
    public String tamanho;
    public double valor = 0;
    public double custo = 0;

    /**
     * The pt-BR locale makes the price use a comma as decimal separator, so 37.5 is shown as
     * "37,50".
     */
    public Locale locale = new Locale("pt", "BR");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_selecionar_sabor);

        toolbar = findViewById(R.id.toolbar_selecionar_sabor);
        tvSaboresSelecionados = findViewById(R.id.tv_sabores_selecionados);
        tvValor = findViewById(R.id.tv_valor_pizza);
        tvExplicacao = findViewById(R.id.tv_explicacao_sabores);
        botaoConfirmar = findViewById(R.id.bt_confirmar_pizza);
        listView = findViewById(R.id.lv_sabores);
        botaoCadastrar = findViewById(R.id.bt_cadastrar_pizzas);
        explicacaoCadastro = findViewById(R.id.tv_explicacao_cadastrar_pizzas);

        toolbar.setTitle("Selecionar sabor(es)");
        setSupportActionBar(toolbar);

        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(
                    getApplicationContext());
            query = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("pizzas");
        }

        Intent i = getIntent();
        tamanho = i.getStringExtra("tamanho");
        int fatias = i.getIntExtra("numeroFatias", 1);
        numeroSabores = i.getIntExtra("numeroSabores", 1);

        botaoConfirmar.setText(new StringBuilder().append("Confirmar pizza ").append(tamanho).toString());

        // Singular wording for one flavor, otherwise "Escolha até N sabores", matching the limit
        // enforced on taps.
        if(numeroSabores == 1) {
            tvExplicacao.setText("Escolha apenas 1 sabor");
        }
        else {
            tvExplicacao.setText(new StringBuilder().append("Escolha até ").append(numeroSabores).append(" sabores").toString());
        }

        sabores = new ArrayList<>();
        saboresEscolhidos = new ArrayList<>();
        quantidadeSelecionada = 0;

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The whole node arrives on every change, so the list is rebuilt from scratch.
                sabores.clear();

                for(DataSnapshot pizza : dataSnapshot.getChildren()) {
                    Pizza p = pizza.getValue(Pizza.class);

                    // Disabled flavors are left out, so they cannot be picked; if none remain, the
                    // explanation and the button leading to pizza setup are shown.
                    if(!p.isDesativado())
                        sabores.add(p);
                }

                if(sabores.isEmpty()) {
                    explicacaoCadastro.setVisibility(View.VISIBLE);
                    botaoCadastrar.setVisibility(View.VISIBLE);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // The adapter gets the size label and this activity along with the shared sabores list,
        // which the listener fills in place.
        adapter = new PizzaFlavorAdapter(this, sabores, tamanho, this);
        listView.setAdapter(adapter);

        botaoConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns whatever atualizarTotais computed last, so the values match the flavors
                // chosen at the moment of confirming.
                Intent i = new Intent();
                i.putExtra("saboresSelecionados", saboresSelecionados);
                i.putExtra("tamanho", tamanho);
                i.putExtra("valor", valor);
                i.putExtra("custo", custo);

                setResult(RESULT_OK, i);
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Pizza sabor = (Pizza) listView.getItemAtPosition(i);

                // A tap counts only while the limit is not reached; once it is, the else branch
                // reports how many flavors are already chosen.
                if (saboresEscolhidos.size() < numeroSabores) {

                    KeyboardUtil.hideKeyboard(SelecionarSaborActivity.this);

                    boolean continua = false;

                    // Duplicates are detected by flavor name, not by object, and continua set to
                    // true blocks the add below.
                    for(Pizza p : saboresEscolhidos) {
                        if (p.getSabor().equals(sabor.getSabor())) {
                            Toast.makeText(SelecionarSaborActivity.this, "Sabor já selecionado", Toast.LENGTH_SHORT).show();
                            continua = true;
                        }
                    }

                    if(continua == false) {
                        saboresEscolhidos.add(sabor);

                        quantidadeSelecionada++;
                        atualizarTotais(SelecionarSaborActivity.this);

                        Toast.makeText(SelecionarSaborActivity.this, "Sabor selecionado", Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    String msgErro;

                    if (quantidadeSelecionada == 1)
                        msgErro = "Você já escolheu o sabor";
                    else
                        msgErro = new StringBuilder().append("Você já escolheu os ").append(quantidadeSelecionada).append(" sabores").toString();

                    Toast.makeText(SelecionarSaborActivity.this, msgErro, Toast.LENGTH_SHORT).show();
                }


                // Enables confirm as soon as at least one flavor is chosen.
                if(saboresEscolhidos.isEmpty() == false)
                    botaoConfirmar.setEnabled(true);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(saboresEscolhidos.isEmpty() == false) {
                    Pizza sabor = (Pizza) listView.getItemAtPosition(i);

                    KeyboardUtil.hideKeyboard(SelecionarSaborActivity.this);

                    boolean escolhido = false;

                    // Checks by flavor name whether the long-pressed flavor is among the chosen
                    // ones before trying to remove it.
                    for(Pizza p : saboresEscolhidos) {
                        if(p.getSabor().equals(sabor.getSabor())) {
                            escolhido = true;
                            break;
                        }
                    }

                    if(escolhido == true) {
                        // After removal, atualizarTotais recomputes names, price and cost from the
                        // flavors that remain, so the averages use the new count.
                        quantidadeSelecionada--;
                        saboresEscolhidos.remove(sabor);

                        Toast.makeText(SelecionarSaborActivity.this, "Sabor removido", Toast.LENGTH_SHORT).show();
                        atualizarTotais(SelecionarSaborActivity.this);
                    }
                    else
                        Toast.makeText(SelecionarSaborActivity.this, "Sabor não selecionado", Toast.LENGTH_SHORT).show();

                }
                else
                    Toast.makeText(SelecionarSaborActivity.this, "Não há sabor a remover", Toast.LENGTH_SHORT).show();

                // When the last flavor is removed, atualizarTotais has reset saboresSelecionados
                // to "", which disables confirm again.
                if(saboresSelecionados.isEmpty())
                    botaoConfirmar.setEnabled(false);

                // Returning true consumes the long press, so no ordinary click fires for the same
                // touch.
                return true;
            }
        });

        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish drops this screen from the back stack, so leaving the settings screen
                // does not return to this list.
                startActivity(new Intent(SelecionarSaborActivity.this, ConfiguracoesPizzaActivity.class));
                finish();
            }
        });
    }

    /**
     * The price is the mean of the chosen flavors' prices for the size: each flavor adds its price
     * divided by the list size. For "Grande" with flavors at 40.00 and 50.00: 40/2 + 50/2 = 45.00,
     * shown as "R$ 45,00" and named "A, B". With an empty list the loop does not run, leaving ""
     * and 0 and showing "R$ 0,00". Cost follows the same averaging.
     */
    public static void atualizarTotais(SelecionarSaborActivity telaAtual) {
        telaAtual.saboresSelecionados = "";
        telaAtual.valor = 0;
        telaAtual.custo = 0;

        for(Pizza p : telaAtual.saboresEscolhidos) {
            // The first flavor starts the text without a separator; the rest are appended after ",
            // ".
            if(telaAtual.saboresSelecionados.isEmpty()) {
                telaAtual.saboresSelecionados = p.getSabor();

                telaAtual.valor = telaAtual.valorPorTamanho(p, telaAtual.tamanho)/telaAtual.saboresEscolhidos.size();
                telaAtual.custo = telaAtual.custoPorTamanho(p, telaAtual.tamanho)/telaAtual.saboresEscolhidos.size();
            }
            else {
                telaAtual.saboresSelecionados = telaAtual.saboresSelecionados.concat(", ").concat(p.getSabor());
                telaAtual.valor = telaAtual.valor + telaAtual.valorPorTamanho(p, telaAtual.tamanho)/telaAtual.saboresEscolhidos.size();
                telaAtual.custo = telaAtual.custo + telaAtual.custoPorTamanho(p, telaAtual.tamanho)/telaAtual.saboresEscolhidos.size();
            }
        }

        telaAtual.tvSaboresSelecionados.setText(telaAtual.saboresSelecionados);
        telaAtual.tvValor.setText((new StringBuilder()).append("R$ ").append(String.format(telaAtual.locale, "%.2f", telaAtual.valor)).toString());
    }

    /**
     * Maps the exact size label, accents included, to the matching price getter. Any other label
     * gives 0, so that flavor adds nothing to the total. A null tamanho throws
     * NullPointerException at the switch.
     */
    public final double valorPorTamanho(Pizza pizza, String tamanho) {
        switch (tamanho) {
            case "Pequena":
                return pizza.getValorTamanhoPequeno();
            case "Mini":
                return pizza.getValorTamanhoMini();
            case "Média":
                return pizza.getValorTamanhoMedio();
            case "Grande":
                return pizza.getValorTamanhoGrande();
            case "Gigante":
                return pizza.getValorTamanhoGigante();
            case "Família":
                return pizza.getValorTamanhoFamilia();
            default:
                return 0;
        }
    }

    /**
     * Same label rules as valorPorTamanho, returning the production cost for the size instead of
     * the price.
     */
    public final double custoPorTamanho(Pizza pizza, String tamanho) {
        switch (tamanho) {
            case "Pequena":
                return pizza.getCustoTamanhoPequeno();
            case "Mini":
                return pizza.getCustoTamanhoMini();
            case "Média":
                return pizza.getCustoTamanhoMedio();
            case "Grande":
                return pizza.getCustoTamanhoGrande();
            case "Gigante":
                return pizza.getCustoTamanhoGigante();
            case "Família":
                return pizza.getCustoTamanhoFamilia();
            default:
                return 0;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Sorting by posicao sets the order flavors appear in; attaching here means the list is
        // refreshed each time the screen starts.
        query.orderByChild("posicao").addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Detaching stops updates while the screen is hidden; onStart attaches the listener again.
        query.removeEventListener(listener);
    }
}
