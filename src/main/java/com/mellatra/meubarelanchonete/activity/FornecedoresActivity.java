/*
 * Lets the user register, edit, search and export suppliers kept under the establishment's
 * "fornecedores" node in Firebase Realtime Database. One ValueEventListener refills the shared
 * fornecedores list from whatever query it is attached to, and FornecedorAdapter shows that same
 * list in the ListView. The text of btnCadastrar doubles as the form's mode: "Cadastrar" creates a
 * record with a new random id, while "Atualizar" overwrites the record whose id a list click
 * stored in idSelecionado. The checkbox turns the name field into a prefix search box, and the
 * options menu, offered only to the "administrador" user, writes the loaded list to a spreadsheet.
 */
package com.mellatra.meubarelanchonete.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

import app.ui.FornecedorAdapter;
import app.data.FirebaseProvider;
import app.util.DateFormatter;
import app.listeners.TextFieldUtils;
import app.order.print.Fornecedor;
import repository.FornecedorRepository;
import app.config.AppConfig;
import text.TextLengthCounter;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.sales.AppState;
import app.sales.SpreadsheetReport;

import java.util.ArrayList;
import java.util.Date;

public class FornecedoresActivity extends AppCompatActivity {

    public ProgressDialog progressDialog;
    public Toolbar toolbar;
    public EditText nomeField, descricaoField, telefoneField, telefoneDoisField;
    public Button btnCadastrar, btnLimpar;
    public CheckBox cbPesquisarNome;
    public ImageView ivPesquisarNome;
    public ListView listView;
    /**
     * Built when the activity object is created, so it uses whatever establishmentId is set at
     * that moment; onCreate rebuilds it once the id has been loaded.
     */
    public DatabaseReference databaseRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("fornecedores");
    public FornecedorRepository helper;
    public ArrayList<Fornecedor> fornecedores;
    public ValueEventListener listener;
    /**
     * Id of the supplier picked from the list, used as the record key when the form is in
     * "Atualizar" mode; search toggling resets it to "".
     */
    public String idSelecionado;
    public FornecedorAdapter adapter;
    public Fornecedor fornecedorSelecionado;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fornecedores);

        toolbar = findViewById(R.id.toolbar_fornecedores);
        listView = findViewById(R.id.lv_lista_fornecedores);
        nomeField = findViewById(R.id.et_nome_fornecedor);
        descricaoField = findViewById(R.id.et_descricao_fornecedor);
        telefoneField = findViewById(R.id.et_telefone_fornecedor);
        telefoneDoisField = findViewById(R.id.et_telefone_dois_fornecedor);
        btnCadastrar = findViewById(R.id.bt_cadastrar_fornecedor);
        btnLimpar = findViewById(R.id.bt_limpar_form_fornecedor);
        cbPesquisarNome = findViewById(R.id.cb_pesquisar_nome);
        ivPesquisarNome = findViewById(R.id.iv_pesquisar_nome);

        toolbar.setTitle("Fornecedores");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        // If no establishment id is available yet, it is loaded from the application context and
        // the reference is rebuilt, so reads and queries target the right establishment node.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty())
        {
            AppUtils.loadEstablishmentId(this.getApplicationContext());
            databaseRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("fornecedores");
        }

        //Mascara do telefone
        PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
        // Each field gets its own MaskTextWatcher over the shared PhoneMask pattern, so typed
        // digits are formatted as "(NN) NNNNN-NNNN", which is 15 characters.
        MaskTextWatcher maskTextWatcher = new MaskTextWatcher(telefoneField, phoneMask);
        MaskTextWatcher maskTextWatcherDois = new MaskTextWatcher(telefoneDoisField, phoneMask);
        telefoneField.addTextChangedListener(maskTextWatcher);
        telefoneDoisField.addTextChangedListener(maskTextWatcherDois);

        helper = new FornecedorRepository();
        fornecedores = new ArrayList<>();

        // Shared by the full list, the ordered list and the name-prefix search; whichever query it
        // is attached to decides which suppliers end up in fornecedores.
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // The list is cleared and refilled from the snapshot's children, so it always
                // mirrors the latest result of the attached query and never piles up duplicates
                // between callbacks.
                fornecedores.clear();
                for (DataSnapshot snapshots : dataSnapshot.getChildren())
                {
                    Fornecedor fornecedor = snapshots.getValue(Fornecedor.class);
                    fornecedores.add(fornecedor);
                }
                // The adapter holds this same list instance, so notifying it is enough to redraw.
                // The adapter is assigned later in onCreate, but the listener is first attached in
                // onStart, so it is set before any callback arrives.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        adapter = new FornecedorAdapter(this, fornecedores, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Switching the label to "Atualizar" makes the next save overwrite the clicked
                // supplier instead of creating a new one.
                btnCadastrar.setText("Atualizar");
                fornecedorSelecionado = (Fornecedor) listView.getItemAtPosition(pos);
                nomeField.setText(fornecedorSelecionado.getNome());
                descricaoField.setText(fornecedorSelecionado.getDescricao());
                telefoneField.setText(fornecedorSelecionado.getTelefone());
                telefoneDoisField.setText(fornecedorSelecionado.getTelefoneDois());
                idSelecionado = fornecedorSelecionado.getId();
                // A click while search mode is on attaches the full name-ordered query again and
                // leaves search mode, so the list stops being filtered by the typed prefix.
                if (cbPesquisarNome.isChecked())
                {
                    databaseRef.orderByChild("nome").addValueEventListener(listener);
                    cbPesquisarNome.setChecked(false);
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));

                }

            }
        });


        btnCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean fornecedorNaoVazio = false;
                String nomeSemEspacos = TextFieldUtils.getTrimmedText(nomeField);
                // Validation stops at the first failed rule and shows one toast; only when all
                // three pass does fornecedorNaoVazio become true.
                if(nomeField.getText().toString().trim().isEmpty() || nomeSemEspacos.equals(""))
                {
                    Toast.makeText(FornecedoresActivity.this, "Informe o nome do fornecedor", Toast.LENGTH_LONG).show();
                }else if(descricaoField.getText().toString().trim().isEmpty())
                {
                    Toast.makeText(FornecedoresActivity.this, "Informe uma descrição para o fornecedor", Toast.LENGTH_LONG).show();
                } else if (!(TextLengthCounter.getLength(telefoneField) == 15) && !(TextLengthCounter.getLength(telefoneField) == 14)) {
                    Toast.makeText(FornecedoresActivity.this, "Informe um número de telefone para contato com o fornecedor", Toast.LENGTH_LONG).show();
                }else {
                    fornecedorNaoVazio = true;
                }

                if (fornecedorNaoVazio) {
                    // The branch is chosen by comparing the button's exact label, so renaming
                    // these strings in one place without the others breaks saving.
                    if (btnCadastrar.getText().toString().equals("Cadastrar")) {
                        Fornecedor fornecedor = new Fornecedor();
                        fornecedor.setNome(nomeField.getText().toString().trim());
                        fornecedor.setDescricao(descricaoField.getText().toString().trim());
                        fornecedor.setTelefone(telefoneField.getText().toString());
                        fornecedor.setTelefoneDois(telefoneDoisField.getText().toString());
                        // A new key comes from AppUtils.generateRandomNumber turned into a string,
                        // and the record is written under that key through the repository's
                        // reference.
                        fornecedor.setId(""+ AppUtils.generateRandomNumber());
                        helper.getReference().child(fornecedor.getId()).setValue(fornecedor);
                        Toast.makeText(FornecedoresActivity.this, "Fornecedor cadastrado", Toast.LENGTH_SHORT).show();
                    } else if (btnCadastrar.getText().toString().equals("Atualizar")){
                        Fornecedor fornecedor = new Fornecedor();
                        fornecedor.setNome(nomeField.getText().toString().trim());
                        fornecedor.setDescricao(descricaoField.getText().toString().trim());
                        fornecedor.setTelefone(telefoneField.getText().toString());
                        fornecedor.setTelefoneDois(telefoneDoisField.getText().toString());
                        // idSelecionado is set only by a list click. It is cleared to "" when
                        // search mode is toggled, and the button label is reset to "Cadastrar" then.
                        fornecedor.setId(idSelecionado);
                        helper.getReference().child(fornecedor.getId()).setValue(fornecedor);
                        Toast.makeText(FornecedoresActivity.this, "Fornecedor atualizado", Toast.LENGTH_SHORT).show();
                        // Going back to "Cadastrar" means the next save creates a new record
                        // unless another list item is clicked.
                        btnCadastrar.setText("Cadastrar");
                    }
                    // The form is cleared only after a save that passed validation; after a failed
                    // check the typed values stay so the user can correct them.
                    nomeField.setText("");
                    descricaoField.setText("");
                    telefoneField.setText("");
                    telefoneDoisField.setText("");
                    nomeField.requestFocus();
                }
                // Search mode is switched off after every press of the button, whether or not
                // validation passed.
                if (cbPesquisarNome.isChecked())
                {
                    cbPesquisarNome.setChecked(false);
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                }
            }
        });

        btnLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resets the form to its starting state: search mode off, fields empty and the
                // button back in "Cadastrar" mode.
                ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                cbPesquisarNome.setChecked(false);
                nomeField.setText("");
                descricaoField.setText("");
                telefoneField.setText("");
                telefoneDoisField.setText("");
                nomeField.requestFocus();
                btnCadastrar.setText("Cadastrar");
            }
        });

        cbPesquisarNome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any toggle of search mode drops a pending edit: the label returns to "Cadastrar"
                // and idSelecionado is emptied below.
                btnCadastrar.setText("Cadastrar");
                if (cbPesquisarNome.isChecked())
                {
                    idSelecionado = "";
                    nomeField.setText("");
                    nomeField.requestFocus();
                    descricaoField.setText("");
                    telefoneField.setText("");
                    telefoneDoisField.setText("");
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                } else {
                    nomeField.setText("");
                    idSelecionado = "";
                    ivPesquisarNome.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    databaseRef.orderByChild("nome").addValueEventListener(listener);
                }
            }
        });

        nomeField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only in search mode does typing re-run the query; otherwise text changes from
                // editing or from list clicks leave the list alone.
                if (cbPesquisarNome.isChecked())
                {
                    String nomeNaoEncontrado = TextFieldUtils.getTrimmedText(nomeField);
                    databaseRef.removeEventListener(listener);
                    databaseRef.orderByChild("nome").startAt(nomeNaoEncontrado).endAt(nomeNaoEncontrado + "\uf8ff").addValueEventListener(listener);
                }
            }
        });



    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only item id 1, the spreadsheet entry, is handled; any other id returns false.
        super.onOptionsItemSelected(item);
        switch (item.getItemId())
        {
            case 1:
                Date date = new Date();
                progressDialog = null;
                progressDialog = new ProgressDialog(FornecedoresActivity.this);
                progressDialog.setTitle("Gerando planilha...");
                progressDialog.show();
                SpreadsheetReport spreadsheetReport;
                // The file name joins the trade name from AppConfig with today's date as
                // day-month-two-digit year.
                String nomeArquivo = "Fornecedores - " + AppConfig.nomeFantasia + " - " + DateFormatter.format("dd-MM-yy", date) ;
                spreadsheetReport = new SpreadsheetReport(nomeArquivo,FornecedoresActivity.this);
                spreadsheetReport.openWriter();
                // Column comes first and row second: row 0 holds the title, row 1 the headers and
                // supplier rows start at 2. With three suppliers loaded, they fill rows 2, 3 and
                // 4.
                spreadsheetReport.insertRow("Lista de fornecedores", 0);
                spreadsheetReport.addFormattedText(0, 0, "FORNECEDORES");
                spreadsheetReport.addFormattedText(0, 1, "NOME");
                spreadsheetReport.addFormattedText(1, 1, "TELEFONE");
                spreadsheetReport.addFormattedText(2, 1, "TELEFONE 2");
                spreadsheetReport.addFormattedText(3, 1, "DESCRIÇÃO");
                progressDialog.setMessage("Processando...");
                int i = 2;
                // Exports the suppliers the listener last loaded, so during a name search only the
                // matches are written.
                for (Fornecedor fornecedor : fornecedores)
                {
                    spreadsheetReport.addText(0, i, fornecedor.getNome());
                    spreadsheetReport.addText(1, i, fornecedor.getTelefone());
                    spreadsheetReport.addText(2, i, fornecedor.getTelefoneDois());
                    spreadsheetReport.addText(3, i, fornecedor.getDescricao());
                    i++;
                }
                progressDialog.dismiss();
                spreadsheetReport.hideRows(0);
                spreadsheetReport.hideRows(spreadsheetReport.sheet.getRows());
                spreadsheetReport.saveAndNotify();

                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from empty each time it is prepared, so the export entry appears
        // only while AppState.userName is exactly "administrador" and is never added twice.
        menu.clear();
        //Usuario administrador pode gerar a planilha de fornecedores
        if (AppState.userName.equals("administrador"))  {menu.add(Menu.NONE, 1, Menu.NONE, "Gerar planilha de fornecedores"); }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        // The listener is attached when the activity becomes visible and removed in onStop, so the
        // list receives updates only while the screen is shown.
        databaseRef.orderByChild("nome").addValueEventListener(listener);
    }

    @Override
    public final void onStop()
    {
        super.onStop();
        databaseRef.removeEventListener(listener);
    }



}
