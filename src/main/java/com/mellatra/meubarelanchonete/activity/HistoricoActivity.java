/*
 * Shows the tabs closed or the items sold on a date the user types or picks. onCreate uses the
 * "contasOuVendas" extra to choose the list adapter and the database branch to read. Consultar
 * turns the dd-MM-yyyy text into a yy/MM/dd key and attaches one shared value listener to that
 * date's node. That listener rebuilds the contas or vendas list from the snapshot and refreshes
 * the adapter. Only one reference is listened to at a time: a new lookup detaches the previous
 * one, onStop detaches it and onRestart reattaches it.
 */
package com.mellatra.meubarelanchonete.activity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import text.pattern.PhoneMask;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConfig;
import app.data.FirebaseProvider;
import app.order.print.BillItem;
import app.order.print.Tab;
import app.ui.AccountSummaryAdapter;
import app.ui.HistoricoAdapter;
import app.util.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.sales.AppConstants;
import app.sales.AppUtils;


/**
 * Looks up the tabs closed or the items sold on one date, chosen by the "contasOuVendas" extra.
 */
public class HistoricoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public EditText dataEditText;
    public Button consultarButton;
    public String tipoConsulta;
    public DatabaseReference historicoReference;
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public ArrayList<Tab> contas = new ArrayList<>();
    public ArrayList<BillItem> vendas = new ArrayList<>();
    public ArrayAdapter<?> adapter;
    public ValueEventListener historicoListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historico);

        tipoConsulta = "";

        inicializarComponentes();

        // Loads the id on every start, since the lookups below build paths from
        // AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(getApplicationContext());

        // Anything other than "contas" queries sales. If the extra is missing, this is null and
        // the equals call below would throw.
        tipoConsulta = getIntent().getStringExtra("contasOuVendas");
        adapter = tipoConsulta.equals("contas") ? new HistoricoAdapter(this, contas, AppConfig.caixa, this)
                : new AccountSummaryAdapter(this, vendas, this);
        ((ListView) findViewById(R.id.lista_historico)).setAdapter(adapter);

        // The date's registers, each with its tabs, and under each tab its items.
        historicoListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Both lists are cleared on every snapshot, so each update replaces the previous
                // date's results instead of adding to them.
                contas.clear();
                vendas.clear();
                // For "contas" each tab becomes one Tab; otherwise the listener goes one level
                // deeper and adds each item under a tab as a BillItem.
                for (DataSnapshot caixa : dataSnapshot.getChildren()) {
                    for (DataSnapshot conta : caixa.getChildren()) {
                        if (tipoConsulta.equals("contas")) {
                            contas.add(conta.getValue(Tab.class));
                        } else {
                            for (DataSnapshot item : conta.getChildren()) {
                                vendas.add(item.getValue(BillItem.class));
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        };

        // Masks input to the dd-MM-yyyy shape that the lookup turns into the database key.
        PhoneMask mascara = new PhoneMask("NN-NN-NNNN");
        dataEditText.addTextChangedListener(new MaskTextWatcher(dataEditText, mascara));

        Date dataAtual = new Date();
        // The field starts with today's date, so pressing Consultar right away queries today.
        String dataAtualFormatada = DateFormatter.format("dd-MM-yyyy", dataAtual);

        dataEditText.setText(dataAtualFormatada);

        consultarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!dataEditText.getText().toString().equals("") && dataEditText.getText().toString().length() == 10) {
                    // Ten characters matches the full mask. For example, 05-03-2024 gives
                    // substring(8) "24", substring(3, 5) "03" and substring(0, 2) "05", so the key
                    // is 24/03/05.
                    String dataConsultaFormatada = dataEditText.getText().toString();
                    // The app files by the register's opening date, as <yy>/<MM>/<dd>.
                    String diaConsulta = dataConsultaFormatada.substring(8) + "/" + dataConsultaFormatada.substring(3, 5)
                            + "/" + dataConsultaFormatada.substring(0, 2);
                    // Detaches the previous date's reference first; otherwise both dates would
                    // keep writing into the same lists.
                    if (historicoReference != null) {
                        historicoReference.removeEventListener(historicoListener);
                    }

                    if(tipoConsulta.equals("contas"))
                    {
                        historicoReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("historicoContas").child(diaConsulta);
                    }
                    else
                    {
                        historicoReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("historicoPedidosContasResumido").child(diaConsulta);
                    }

                    historicoReference.addValueEventListener(historicoListener);

                    dataEditText.requestFocus();
                } else {
                    Toast.makeText(HistoricoActivity.this, "Informe uma data válida para consulta", Toast.LENGTH_LONG).show();
                }
            }
        });

        dataEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today, not on the date already in the field.
                Calendar prdata = Calendar.getInstance();
                int prano = prdata.get(Calendar.YEAR);
                int primes = prdata.get(Calendar.MONTH);
                int prdia = prdata.get(Calendar.DAY_OF_MONTH);
                // dateSetListener is read from the field when the user clicks. It is assigned
                // further down in onCreate, so it is set by the time this runs.
                DatePickerDialog datePickerDialog = new DatePickerDialog(HistoricoActivity.this, dateSetListener, prano, primes, prdia);
                datePickerDialog.show();
            }
        });

        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int ano, int mes, int dia) {
                StringBuilder dadosData = new StringBuilder();
                // O mês do DatePicker começa em 0
                mes = mes + 1;

                // Day and month are padded to two digits to match the mask. For example, 2024,
                // month 2 and day 5 become 05-03-2024.
                if (dia < 10) {
                    dadosData.append("0" + dia + "-");
                } else {
                    dadosData.append(dia + "-");
                }

                if (mes < 10) {
                    dadosData.append("0" + mes + "-");
                } else {
                    dadosData.append(mes + "-");
                }

                dadosData.append(ano);

                dataEditText.setText(dadosData.toString());
            }
        };

    }

    private void inicializarComponentes()
    {
        toolbar = findViewById(R.id.toolbar_historico);
        dataEditText = findViewById(R.id.et_data_historico);
        consultarButton = findViewById(R.id.bt_consultar_historico);

        // The list's adapter is set in onCreate, not here.
        ListView vListaHistorico = findViewById(R.id.lista_historico);

        toolbar.setTitle("Histórico");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Before the first lookup there is no reference, so there is nothing to reattach.
        if(historicoReference != null)
        {
            historicoReference.addValueEventListener(historicoListener);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Stops updates while hidden. The reference is kept so onRestart can reattach to the same
        // date.
        if(historicoReference != null)
        {
            historicoReference.removeEventListener(historicoListener);
        }
    }
}
