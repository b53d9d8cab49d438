/*
 * Manages scheduled equipment revisions: a form creates or updates a ScheduledReview under the
 * establishment's "revisaoProgramada" node, and a list mirrors that node through a single
 * ValueEventListener. The Cadastrar button's own text ("Cadastrar" or "Atualizar") is the mode
 * flag that decides whether saving calls registrarRevisao or atualizarRevisao. Tapping a list row
 * loads it into the form and switches to update mode. The search checkbox re-points the same
 * listener at a prefix query on "item" while the name field changes, and unchecking it points the
 * listener back at the full list. Writes go through RevisaoRepository.reference, while reads use
 * dbReference.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.ScheduledRevisionAdapter;
import app.data.FirebaseProvider;
import app.util.DateFormatter;
import app.listeners.EmptyFieldCheck;
import app.listeners.TextFieldUtils;
import app.order.print.ScheduledReview;
import app.store.RevisaoRepository;
import text.TextLengthCounter;
import app.sales.AppConstants;
import app.sales.AppUtils;

import java.util.ArrayList;
import java.util.Date;

public class RevisaoProgramadaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Button cadastrarButton;
    public Button limparButton;
    public ListView revisoesListView;
    public EditText nomeItemInput;
    public EditText descricaoInput;
    public EditText tecnicoInput;
    public EditText telefoneInput;
    public Spinner periodoSpinner;
    public CheckBox pesquisarCheckBox;
    public ImageView pesquisarImage;
    public ArrayAdapter<CharSequence> periodoAdapter;
    public ArrayList<ScheduledReview> revisoes;
    public ScheduledRevisionAdapter revisoesAdapter;
    /**
     * Built when the object is constructed from whatever establishmentId holds then. onCreate
     * rebuilds it if the id was null or empty at that point.
     */
    public DatabaseReference dbReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("revisaoProgramada");
    public ValueEventListener revisoesListener;
    /**
     * Id of the row loaded into the form. atualizarRevisao writes to this key; search mode and its
     * exit reset it to empty.
     */
    public String revisaoId;
    /**
     * Row last tapped in the list. atualizarRevisao compares its period and copies its dates, so
     * an update depends on a row having been tapped first.
     */
    public ScheduledReview revisaoSelecionada;
    public RevisaoRepository revisaoRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revisao_programada);
        toolbar = findViewById(R.id.toolbar_revisao_programada);
        cadastrarButton = findViewById(R.id.bt_cadastrar_revisao_programada);
        limparButton = findViewById(R.id.bt_limpar_form_revisao_programada);
        revisoesListView = findViewById(R.id.lv_revisoes_programadas);
        nomeItemInput = findViewById(R.id.et_nome_revisao_programada);
        descricaoInput = findViewById(R.id.et_descricao_revisao_programada);
        tecnicoInput = findViewById(R.id.et_tecnico_revisao_programada);
        telefoneInput = findViewById(R.id.et_telefone_revisao_programada);
        periodoSpinner = findViewById(R.id.sp_revisao_programada);
        pesquisarCheckBox = findViewById(R.id.cb_pesquisar_item);
        pesquisarImage = findViewById(R.id.iv_pesquisar_nome);

        toolbar.setTitle("Revisão de equipamento");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            // Rebuilt after loading because the field initializer ran before the id was available.
            dbReference = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("revisaoProgramada");
        }

        periodoAdapter = ArrayAdapter.createFromResource(this, R.array.opcoes_revisao_programada, android.R.layout.simple_spinner_item);
        periodoAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodoSpinner.setAdapter(periodoAdapter);

        // Formats the phone field as typed. The 14-character threshold used in validation is
        // measured on this masked text.
        PhoneMask pm = new PhoneMask("(NN) NNNNN-NNNN");
        telefoneInput.addTextChangedListener(new MaskTextWatcher(telefoneInput, pm));


        revisaoRepository = new RevisaoRepository();
        revisoes = new ArrayList<>();
        // Each snapshot replaces the whole list: it clears it, then adds every child in snapshot
        // order. The same listener is reused for the date-ordered list, the search query and the
        // onResume registration.
        revisoesListener = new ValueEventListener() {
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                revisoes.clear();
                for (DataSnapshot snap : snapshot.getChildren()) {
                    ScheduledReview revisao = snap.getValue(ScheduledReview.class);
                    revisoes.add(revisao);
                }
                revisoesAdapter.notifyDataSetChanged();
            }

            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        revisoesAdapter = new ScheduledRevisionAdapter(RevisaoProgramadaActivity.this, revisoes, RevisaoProgramadaActivity.this);
        revisoesListView.setAdapter(revisoesAdapter);
        dbReference.orderByChild("dataOrdenacao").addValueEventListener(revisoesListener);

        revisoesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                // Switching the button text puts the form into update mode; the save handler
                // checks this exact text.
                cadastrarButton.setText("Atualizar");
                revisaoSelecionada = (ScheduledReview) revisoesListView.getItemAtPosition(pos);
                nomeItemInput.setText(revisaoSelecionada.getItem());
                descricaoInput.setText(revisaoSelecionada.getDescricao());
                tecnicoInput.setText(revisaoSelecionada.getTecnico());
                telefoneInput.setText(revisaoSelecionada.getTelefone());
                revisaoId = revisaoSelecionada.getId();
                String valorSelecionado = revisaoSelecionada.getPeriodoAgendamento();
                // Spinner position of the saved period
                int posicao = 0;
                switch (valorSelecionado) {
                    case "em 10 dias":
                        posicao = 1;
                        break;
                    case "em 15 dias":
                        posicao = 2;
                        break;
                    case "em 20 dias":
                        posicao = 3;
                        break;
                    case "em 30 dias":
                        posicao = 4;
                        break;
                    case "em 45 dias":
                        posicao = 5;
                        break;
                    case "em 2 meses":
                        posicao = 6;
                        break;
                    case "em 3 meses":
                        posicao = 7;
                        break;
                    case "em 4 meses":
                        posicao = 8;
                        break;
                    case "em 5 meses":
                        posicao = 9;
                        break;
                    case "em 6 meses":
                        posicao = 10;
                        break;
                    case "em 7 meses":
                        posicao = 11;
                        break;
                    case "em 8 meses":
                        posicao = 12;
                        break;
                    case "em 9 meses":
                        posicao = 13;
                        break;
                    case "em 10 meses":
                        posicao = 14;
                        break;
                    case "em 11 meses":
                        posicao = 15;
                        break;
                    case "em 12 meses":
                        posicao = 16;
                        break;
                    default:
                        break;
                }
                periodoSpinner.setSelection(posicao);

                // Picking a row while searching leaves search mode and re-registers the listener
                // on the full date-ordered list.
                if (pesquisarCheckBox.isChecked()) {
                    dbReference.orderByChild("dataOrdenacao").addValueEventListener(revisoesListener);
                    pesquisarCheckBox.setChecked(false);
                    pesquisarImage.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                }
            }
        });
        cadastrarButton.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
                  boolean confirmacao;
                  String nome = TextFieldUtils.getTrimmedText(nomeItemInput);
                  // Period is checked first and returns at once, so on this path the search
                  // checkbox below is not reset. Later failures only set confirmacao to false and
                  // fall through.
                  if (periodoSpinner.getSelectedItemId() == 0L) {
                      Toast.makeText(RevisaoProgramadaActivity.this, "Escolha o período até a próxima revisão", Toast.LENGTH_SHORT).show();
                      return;
                  } else if (nomeItemInput.getText().toString().trim().isEmpty() || nome.equals("")) {
                      Toast.makeText(RevisaoProgramadaActivity.this, "Informe o nome do item a receber a revisão", Toast.LENGTH_LONG).show();
                      confirmacao = false;
                  } else if (descricaoInput.getText().toString().trim().isEmpty()) {
                      Toast.makeText(RevisaoProgramadaActivity.this, "Informe uma descrição para o prestador de serviço", Toast.LENGTH_LONG).show();
                      confirmacao = false;
                  } else if (!EmptyFieldCheck.isEmpty(tecnicoInput)) {
                      if (TextLengthCounter.getLength(telefoneInput) < 14) {
                          Toast.makeText(RevisaoProgramadaActivity.this, "Informe um número de telefone para contato com o técnico", Toast.LENGTH_LONG).show();
                          confirmacao = false;
                      } else {
                          confirmacao = true;
                      }
                  } else if (TextLengthCounter.getLength(telefoneInput) >= 14 && EmptyFieldCheck.isEmpty(tecnicoInput)){
                      Toast.makeText(RevisaoProgramadaActivity.this, "Informe o nome do técnico ou empresa", Toast.LENGTH_LONG).show();
                      confirmacao = false;
                  } else {
                      confirmacao = true;
                  }
                  if (confirmacao) {
                      // Any other button text would skip saving but still clear the form below.
                      if (cadastrarButton.getText().toString().equals("Cadastrar")) {
                          registrarRevisao();
                          Toast.makeText(RevisaoProgramadaActivity.this, "Revisão programada cadastrada", Toast.LENGTH_SHORT).show();
                      } else if (cadastrarButton.getText().toString().equals("Atualizar")) {
                          atualizarRevisao();
                          Toast.makeText(RevisaoProgramadaActivity.this, "Revisão programada atualizada", Toast.LENGTH_SHORT).show();
                          cadastrarButton.setText("Cadastrar");
                      }
                      // The form is cleared only after a successful save, so a failed validation
                      // keeps what the user typed.
                      nomeItemInput.setText("");
                      descricaoInput.setText("");
                      tecnicoInput.setText("");
                      telefoneInput.setText("");
                      periodoSpinner.setSelection(0);
                      nomeItemInput.requestFocus();
                  }
                  // Runs whether or not the save succeeded, taking the form out of search mode. It
                  // does not re-register the full-list listener.
                  if (pesquisarCheckBox.isChecked()) {
                      pesquisarCheckBox.setChecked(false);
                      pesquisarImage.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                  }
              }
          }


        );
        // Resets the form and the mode to "Cadastrar" and leaves search mode. revisaoId and the
        // current listener registration are left as they are.
        limparButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                pesquisarImage.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                pesquisarCheckBox.setChecked(false);
                nomeItemInput.setText("");
                descricaoInput.setText("");
                tecnicoInput.setText("");
                telefoneInput.setText("");
                periodoSpinner.setSelection(0);
                nomeItemInput.requestFocus();
                cadastrarButton.setText("Cadastrar");

            }
        });
        pesquisarCheckBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clicking toggles the box before this runs, so isChecked is the new state.
                // Entering search mode empties the form so that the name field can be used as the
                // search box.
                if (pesquisarCheckBox.isChecked()) {
                    revisaoId = "";
                    cadastrarButton.setText("Cadastrar");
                    nomeItemInput.setText("");
                    nomeItemInput.requestFocus();
                    descricaoInput.setText("");
                    tecnicoInput.setText("");
                    telefoneInput.setText("");
                    periodoSpinner.setSelection(0);
                    pesquisarImage.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                } else {
                    // Clearing the name fires afterTextChanged, but the box is already unchecked
                    // there, so no search query is started. The full list is then registered
                    // again.
                    nomeItemInput.setText("");
                    revisaoId = "";
                    cadastrarButton.setText("Cadastrar");
                    pesquisarImage.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    dbReference.orderByChild("dataOrdenacao").addValueEventListener(revisoesListener);
                }
            }
        });
        nomeItemInput.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable editable) {
                if (pesquisarCheckBox.isChecked()) {
                    String nomeItem = TextFieldUtils.getTrimmedText(nomeItemInput);
                    dbReference.removeEventListener(revisoesListener);
                    dbReference.orderByChild("item").startAt(nomeItem).endAt(nomeItem + "\uf8ff").addValueEventListener(revisoesListener);
                }
            }
        });
    }

    public void onResume() {
        super.onResume();
        // Adds a registration ordered by dataAgendada every time the activity resumes. It comes on
        // top of the dataOrdenacao registration made in onCreate.
        dbReference.orderByChild("dataAgendada").addValueEventListener(this.revisoesListener);
    }

    public void onStop() {
        super.onStop();
        // Removed through the plain reference, not through the query objects that the listener was
        // added to.
        dbReference.removeEventListener(this.revisoesListener);
    }

    /**
     * Builds a new review from the form. Item and description are trimmed, while phone and
     * technician are stored as typed. The id comes from AppUtils.generateShortCode, and the whole
     * object is written under that id.
     */
    public void registrarRevisao() {
        Date data = new Date();
        ScheduledReview revisao = new ScheduledReview();
        revisao.setItem(nomeItemInput.getText().toString().trim());
        revisao.setDescricao(descricaoInput.getText().toString().trim());
        revisao.setTelefone(telefoneInput.getText().toString());
        revisao.setTecnico(tecnicoInput.getText().toString());
        revisao.setPeriodoAgendamento(periodoSpinner.getSelectedItem().toString());
        revisao.setId("" + AppUtils.generateShortCode());
        // The yyyyMMddHHmmss form sorts as text in time order, which is what
        // orderByChild("dataOrdenacao") relies on.
        revisao.setDataOrdenacao(DateFormatter.format("yyyyMMddHHmmss", data));
        revisao.setDataDoAgendamento(DateFormatter.format("dd/MM/yyyy", data));
        // The revision date is now plus the number of days that DateFormatter.daysFromPhrase
        // derives from the chosen period phrase. The same Date object is reused, so the creation
        // stamps must be taken before this line.
        data = DateFormatter.addDays(data, DateFormatter.daysFromPhrase(periodoSpinner.getSelectedItem().toString()));
        revisao.setDataRevisao(DateFormatter.format("dd/MM/yyyy - HH:mm:ss", data));
        revisao.setDataAgendada(DateFormatter.format("dd/MM/yyyy", data));
        revisaoRepository.reference.child(revisao.getId()).setValue(revisao);
    }

    /**
     * Rebuilds the whole review from the form and writes it under revisaoId. setValue replaces the
     * node, so every field has to be set here again.
     */
    public void atualizarRevisao() {
        ScheduledReview revisao = new ScheduledReview();
        revisao.setItem(nomeItemInput.getText().toString().trim());
        revisao.setDescricao(descricaoInput.getText().toString().trim());
        revisao.setTelefone(telefoneInput.getText().toString());
        revisao.setTecnico(tecnicoInput.getText().toString());
        // The dates are recomputed from now only when the period phrase changed. Otherwise the
        // four stored dates are copied from the tapped row, so editing text alone never moves the
        // schedule.
        if (!revisaoSelecionada.getPeriodoAgendamento().equals(periodoSpinner.getSelectedItem().toString())) {
            Date data = new Date();
            revisao.setDataOrdenacao(DateFormatter.format("yyyyMMddHHmmss", data));
            revisao.setDataDoAgendamento(DateFormatter.format("dd/MM/yyyy", data));
            data = DateFormatter.addDays(data, DateFormatter.daysFromPhrase(periodoSpinner.getSelectedItem().toString()));
            revisao.setDataRevisao(DateFormatter.format("dd/MM/yyyy - HH:mm:ss", data));
            revisao.setDataAgendada(DateFormatter.format("dd/MM/yyyy", data));
        } else {
            revisao.setDataOrdenacao(this.revisaoSelecionada.getDataOrdenacao());
            revisao.setDataDoAgendamento(this.revisaoSelecionada.getDataDoAgendamento());
            revisao.setDataRevisao(this.revisaoSelecionada.getDataRevisao());
            revisao.setDataAgendada(this.revisaoSelecionada.getDataAgendada());
        }
        revisao.setPeriodoAgendamento(periodoSpinner.getSelectedItem().toString());
        revisao.setId(this.revisaoId);
        revisaoRepository.reference.child(revisao.getId()).setValue(revisao);
    }
}
