/*
 * Lets the user turn a loyalty promotion on or off and, when it is on, pick a service, the number
 * of times the customer must use it, and a gift, then saves one Promotion and closes. Both
 * spinners share one adapter backed by mesasList, and a PromocaoBinder built with this activity
 * listens on the establishment's "mesas" node from onCreate until onDestroy. The spinner and text
 * callbacks keep servicoSelecionado, acessos and brindeText current, and the save handler reads
 * those fields rather than the widgets themselves.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;
import app.auth.DatabaseHolder;
import app.util.DateFormatter;
import app.listeners.PromocaoBinder;
import app.order.print.Promotion;
import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class PromocaoActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public ToggleButton promocaoToggle;
    public EditText acessosInput;
    public Button salvarButton;
    public TextView condicaoText;
    public TextView brindeText;
    public TextView descricaoText;
    public Spinner servicoSpinner;
    public Spinner brindeSpinner;
    public ArrayAdapter<String> spinnerAdapter;
    /**
     * Raw list backing spinnerAdapter, so whatever it holds is offered by both the service and the
     * gift spinner.
     */
    public ArrayList mesasList = new ArrayList();
    /**
     * Latest service chosen in servicoSpinner; it feeds both the description sentence and the
     * saved Promotion.
     */
    public String servicoSelecionado = "";
    public String acessos = "0";
    public DatabaseHolder dbHolder;
    private DatabaseReference mesasRef;
    private ValueEventListener mesasListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promocao);
        toolbar = findViewById(R.id.toolbar_promocao);
        promocaoToggle = findViewById(R.id.tb_promocao);
        acessosInput = findViewById(R.id.et_numero_acessos);
        salvarButton = findViewById(R.id.bt_salvar_promocao);
        condicaoText = findViewById(R.id.tv_explicacao_condicao_promocao);
        brindeText = findViewById(R.id.tv_servico_brinde);
        descricaoText = findViewById(R.id.tv_descricao_promocao);
        servicoSpinner = findViewById(R.id.sp_selecionar_servico);
        brindeSpinner = findViewById(R.id.sp_selecionar_brinde);

        toolbar.setTitle("Promoção");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        AppUtils.loadEstablishmentId(getApplicationContext());
        dbHolder = new DatabaseHolder(1);

        promocaoToggle.setChecked(true);
        acessos = "0";
        servicoSelecionado = "";
        acessosInput.setText("0");
        // Starts the sentence from the defaults, e.g. "Após 0 , o cliente ganhará:", until a
        // callback rewrites it.
        descricaoText.setText("Após " + acessos + " " + servicoSelecionado + ", o cliente ganhará:");
        brindeText.setText("");
        // One adapter serves both spinners, so services and gifts are chosen from the same list.
        spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, mesasList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        servicoSpinner.setAdapter(spinnerAdapter);
        brindeSpinner.setAdapter(spinnerAdapter);

        // This listener stays registered until the activity is destroyed.
        mesasRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("mesas");
        mesasListener = new PromocaoBinder(this);
        mesasRef.addValueEventListener(mesasListener);

        promocaoToggle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (promocaoToggle.isChecked()) {
                    acessosInput.setEnabled(true);
                    servicoSpinner.setEnabled(true);
                    brindeSpinner.setEnabled(true);
                } else {
                    acessosInput.setEnabled(false);
                    servicoSpinner.setEnabled(false);
                    brindeSpinner.setEnabled(false);
                }
            }
        });
        salvarButton.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View view) {
                      Promotion promo = new Promotion();
                      if (promocaoToggle.isChecked()) {
                          String numeroAcesso = acessosInput.getText().toString();
                          // Checks run in this order: service, then gift, then count. The first
                          // failure shows a toast and returns without saving. The compared string
                          // is the placeholder entry, so leaving it selected counts as no choice.
                          if (!servicoSelecionado.equals("Escolha o serviço")) {
                              if (!brindeText.getText().toString().equals("Escolha o serviço")) {
                                  // Rejects only the exact texts "0" and empty. Any other text is
                                  // passed to Integer.parseInt below.
                                  if (!numeroAcesso.equals("0") && !numeroAcesso.equals("")) {
                                      Toast.makeText(PromocaoActivity.this, "Definições da promoção atualizadas", Toast.LENGTH_SHORT).show();
                                      promo.setAtivo(true);
                                      promo.setNumeroAcessos(Integer.parseInt(acessosInput.getText().toString()));
                                      promo.setServicoPromocao(servicoSelecionado);
                                      promo.setServicoBrinde(brindeText.getText().toString());
                                      // Only the creation stamp is set on this path. The end stamp
                                      // is set only when the promotion is switched off.
                                      promo.setDataCriacao("Iniciada em: ".concat(DateFormatter.format("dd-MM-yyyy HH:mm:ss", new Date())));
                                      ((DatabaseReference) dbHolder.reference).setValue(promo);
                                      Toast.makeText(PromocaoActivity.this, "Promoção iniciada", Toast.LENGTH_SHORT).show();
                                      // setValue is asynchronous in Firebase, so the activity
                                      // closes without waiting for the write to finish.
                                      finish();
                                  } else {
                                      Toast.makeText(PromocaoActivity.this, "Defina o número de serviços para o cliente ganhar a promoção", Toast.LENGTH_LONG).show();
                                      acessosInput.requestFocus();
                                  }
                              } else {
                                  Toast.makeText(PromocaoActivity.this, "Selecione o brinde", Toast.LENGTH_SHORT).show();
                              }
                          } else {
                              Toast.makeText(PromocaoActivity.this, "Selecione o serviço", Toast.LENGTH_SHORT).show();
                          }
                      } else {
                          // Switching off skips all validation but still writes a full Promotion:
                          // ativo false, a fixed count of 10, the current service and gift texts,
                          // and an end stamp.
                          Toast.makeText(PromocaoActivity.this, "Definições da promoção atualizadas", Toast.LENGTH_SHORT).show();
                          promo.setAtivo(false);
                          promo.setNumeroAcessos(10);
                          promo.setServicoPromocao(servicoSelecionado);
                          promo.setServicoBrinde(brindeText.getText().toString());
                          promo.setDataEncerramento("Finalizada em: ".concat(DateFormatter.format("dd-MM-yyyy HH:mm:ss", new Date())));
                          ((DatabaseReference) dbHolder.reference).setValue(promo);
                          Toast.makeText(PromocaoActivity.this, "Promoção encerrada", Toast.LENGTH_SHORT).show();
                          finish();
                      }
                  }
              }
        );
        acessosInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field rather than the CharSequence argument, so acessos always
                // holds the complete current text.
                acessos = acessosInput.getText().toString();
                descricaoText.setText("Após " + acessos + " " + servicoSelecionado + ", o cliente ganhará:");
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
            }
        });
        servicoSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
                // Example: with acessos "5" and service "X", the description becomes "Após 5 X, o
                // cliente ganhará:".
                servicoSelecionado = servicoSpinner.getItemAtPosition(pos).toString();
                descricaoText.setText("Após " + acessos + " " + servicoSelecionado + ", o cliente ganhará:");
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
        brindeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
                // brindeText both shows the chosen gift and stores it: the save handler reads the
                // gift name back from this TextView.
                brindeText.setText(brindeSpinner.getItemAtPosition(pos).toString());
            }

            public void onNothingSelected(AdapterView<?> adapter) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Guards against onCreate having stopped before the reference and listener were assigned.
        if (mesasRef != null && mesasListener != null) {
            mesasRef.removeEventListener(mesasListener);
        }
        super.onDestroy();
    }
}
