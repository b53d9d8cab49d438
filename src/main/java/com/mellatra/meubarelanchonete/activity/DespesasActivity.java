/*
 * Lists an establishment's expenses from the Firebase database and records new ones against a cash
 * register (caixa). A ValueEventListener is attached in onStart and removed in onStop. Each time
 * it fires, it rebuilds the shared despesas list from a two-level snapshot and refreshes the
 * DespesaAdapter that wraps that same list. The save button builds an ExpenseRecord from the two
 * text fields and hands it to DespesaRepository. The caixa comes from one picked in
 * SelecionarCaixaActivity (request code 200, handled in onActivityResult) or else from the
 * globally configured current caixa, and the input fields are enabled only while one is open or
 * picked.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.auth.DespesaRepository;
import app.listeners.QueryHelpers;
import app.order.print.CashRegister;
import app.order.print.ExpenseRecord;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.ui.DespesaAdapter;

import app.config.AppConfig;

import app.data.FirebaseProvider;

import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DespesasActivity extends AppCompatActivity  {
    public Toolbar toolbar;

    public ArrayList<ExpenseRecord> despesas;
    public ImageButton selecionarCaixa;
    public ListView listView;
    public EditText descricao, valor;
    public Button salvar;

    /**
     * Set only by a successful pick in onActivityResult. While it is null, a saved expense falls
     * back to AppConfig.identificadorCaixa and today's date.
     */
    public CashRegister caixa;

    public ValueEventListener listener;
    public TextView tvCaixaAtual;
    public DespesaAdapter adapter;
    public static final int NO_FLAG = 0;


    // the listener is attached to the plain reference of the ordered query
    public DatabaseReference despesasRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("despesas").orderByChild("dataOrdenacao").getRef();

    public DespesaRepository despesaRepository;


    /**
     * Mirrors the global AppConfig.caixaAberto flag onto the form: the label text and the enabled
     * state of both fields and the save button. When the flag is false it also shows a toast
     * telling the user to open or pick a caixa.
     */
    public final void updateCaixaState() {
        if (AppConfig.caixaAberto) {
            tvCaixaAtual.setText("Caixa atual");
            valor.setEnabled(true);
            descricao.setEnabled(true);
            salvar.setEnabled(true);

        } else {
            tvCaixaAtual.setText("Caixa fechado");
            valor.setEnabled(false);
            descricao.setEnabled(false);
            salvar.setEnabled(false);
            Toast.makeText(this, "Abra um novo caixa ou selecione um caixa anterior para cadastrar uma despesa", Toast.LENGTH_LONG).show();

        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code used by both the image button and the label when they start
        // SelecionarCaixaActivity.
        if(requestCode == 200){

            if(resultCode == RESULT_OK){

                Bundle bundle = data.getExtras();
                if(bundle != null){
                    // The picked caixa is kept for the save handler, which copies its identifier
                    // and opening date into each new expense.
                    caixa = bundle.getParcelable("caixa");
                    if(caixa != null) {
                        tvCaixaAtual.setText("Caixa: " + caixa.getDataAbertura());
                        descricao.setEnabled(true);
                        valor.setEnabled(true);
                        salvar.setEnabled(true);
                    }
                }
            } else {
                // Any non-OK result falls back to the global open/closed state. The caixa field is
                // not cleared here, so a caixa picked earlier is still used when saving.
                updateCaixaState();

            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_despesas);

        toolbar =  findViewById(R.id.toolbar_despesas);
        listView = findViewById(R.id.lista_despesas);
        descricao = findViewById(R.id.et_descricao_despesa);
        valor = findViewById(R.id.et_valor_despesa);
        salvar = findViewById(R.id.bt_salvar_despesa);
        selecionarCaixa = findViewById(R.id.ib_selecionar_caixa);
        tvCaixaAtual = findViewById(R.id.tv_caixa_atual);



        toolbar.setTitle("Despesas");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // The field initializer ran before the id could be loaded, so once it is loaded here the
        // reference is rebuilt with it.
        if(AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());

            despesasRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("despesas").orderByChild("dataOrdenacao").getRef();
        }

        updateCaixaState();

        // The list is hidden only when caixas are hidden by default, the user is not
        // "administrador" and common employees may not see the caixa. The form stays usable.
        if( AppConfig.esconderCaixaPorPadrao && !AppState.userName.equals("administrador")  && !AppConfig.funcionarioComumVerCaixa){
            listView.setVisibility(View.INVISIBLE);
        }

        despesaRepository = new DespesaRepository();

        despesas = new ArrayList<>();

        listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes every snapshot fully replace the list rather than append to
                // it.
                despesas.clear();
                Iterable<DataSnapshot> children = dataSnapshot.getChildren();

                // despesas are grouped by caixa
                for (DataSnapshot child :children
                ) {
                    Iterable<DataSnapshot> children2 = child.getChildren();
                    for (DataSnapshot child2 :children2
                    ) {
                        ExpenseRecord despesa = child2.getValue(ExpenseRecord.class);
                        despesas.add(despesa);
                    }
                }


                // Reverses the order in which the snapshot listed the records, so the last-listed
                // one appears at the top.
                Collections.reverse(despesas);

                // The adapter exists by the time this runs, because it is created below in
                // onCreate and the listener is only attached later, in onStart.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }

        } ;


        // The adapter holds this same despesas list, which is why onDataChange mutates it in place
        // and only calls notifyDataSetChanged.
        adapter = new DespesaAdapter(this, despesas, this);
        listView.setAdapter(adapter);

        salvar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty. The value must also parse as a Java double, with a
                // comma read as the decimal dot, e.g. "12,50" or "12.50", or parseDouble throws.
                if(!QueryHelpers.textEquals(descricao, "") && !QueryHelpers.textEquals(valor, "")) {
                    ExpenseRecord despesa = new ExpenseRecord();
                    despesa.setDescricao(descricao.getText().toString());
                    despesa.setValor(Double.parseDouble(valor.getText().toString().replace(',', '.')));

                    despesa.setFuncionario(AppState.establishmentId);

                    despesa.setIdFuncionario(AppState.cashierId);

                    // A picked caixa supplies both the id and its opening date. Otherwise the
                    // configured current caixa id is used, with today's date formatted as
                    // dd-MM-yyyy.
                    if (caixa != null) {
                        despesa.setCaixa(caixa.getIdentificador());
                        despesa.setData(caixa.getDataAbertura());
                    } else {
                        despesa.setCaixa(AppConfig.identificadorCaixa);
                        despesa.setData(DateFormatter.format("dd-MM-yyyy", new Date()));

                    }

                    // Nothing is added to the local list here; the fields are only reset for the
                    // next entry.
                    despesaRepository.create(despesa);

                    descricao.setText("");
                    valor.setText("");

                    descricao.requestFocus();
                    Toast.makeText(DespesasActivity.this, "Despesa cadastrada", Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(DespesasActivity.this, "Informe descrição e valor", Toast.LENGTH_LONG).show();
                }
            }
        });

        selecionarCaixa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(DespesasActivity.this, SelecionarCaixaActivity.class);
                startActivityForResult(intent, 200);
            }
        });


        // Tapping the caixa label opens the same picker as the image button, with the same request
        // code.
        tvCaixaAtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DespesasActivity.this, SelecionarCaixaActivity.class);
                startActivityForResult(intent, 200);

            }
        });



    }

    @Override
    public final void onStart() {
        super.onStart();
        // Adding in onStart and removing in onStop keeps exactly one registration while the
        // activity is visible.
        despesasRef.addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        despesasRef.removeEventListener(listener);
    }
}
