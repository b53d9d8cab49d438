/*
 * Lists the establishment's agreements stored under its "convenios" node and lets the user
 * register a new one or edit a selected one with a single form. A ValueEventListener, attached in
 * onStart and detached in onStop, rebuilds the shared convenios list from each snapshot and
 * refreshes the adapter, which holds that same list. The save button's label is the mode switch:
 * tapping a list item sets it to "Atualizar", stores selectedConvenio and locks the name field,
 * while saving an update or clearing the form sets it back to "Cadastrar". Writes go through
 * dataSource.reference, keyed by the agreement's name.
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

import app.data.FirebaseProvider;

import text.pattern.PhoneMask;

import app.base.BaseActivity;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import text.TextLengthCounter;


import app.listeners.TextFieldUtils;

import java.util.ArrayList;
import java.util.Date;

import app.ui.ConvenioAdapter;


import app.order.print.Agreement;

import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;

import app.data.ConvenioRepository;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class ConvenioActivity extends BaseActivity {

    public Toolbar toolbar;

    public ConvenioRepository dataSource;
    public ArrayList<Agreement> convenios;
    public ListView listView;
    public ConvenioAdapter adapter;
    public EditText nameField;
    public EditText contactNameField;
    public EditText phoneField;
    public Button saveButton;
    public Button clearFormButton;
    public Agreement selectedConvenio;
    /**
     * Built when the activity object is constructed, from whatever establishmentId holds at that
     * moment; onCreate rebuilds it if the id was still null or empty then.
     */
    public DatabaseReference conveniosRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("convenios");
    public ValueEventListener listener;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convenio);

        toolbar = findViewById(R.id.toolbar_convenio);
        listView = findViewById(R.id.lv_lista_convenios);
        nameField = findViewById(R.id.et_nome_convenio);
        contactNameField = findViewById(R.id.et_nome_contato_convenio);
        phoneField = findViewById(R.id.et_telefone_convenio);
        saveButton = findViewById(R.id.bt_salvar_convenio);
        clearFormButton = findViewById(R.id.bt_limpar_form_convenio);

        toolbar.setTitle("Convênios");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Loads the id first and then rebuilds the reference, so the listener attached in onStart
        // watches this establishment's node.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            conveniosRef = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("convenios");
        }

        // The mask formats typed digits as "(NN) NNNNN-NNNN"; the save check later accepts a
        // TextLengthCounter count of 14 or 15 for this field.
        PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
        phoneField.addTextChangedListener(new MaskTextWatcher(phoneField, phoneMask));

        dataSource = new ConvenioRepository();
        convenios = new ArrayList<>();
        listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first makes each snapshot replace the list instead of appending to it.
                // Because the adapter was given this same list object, notifyDataSetChanged is
                // enough to show the new contents.
                convenios.clear();

                for (DataSnapshot p : snapshot.getChildren()) {
                    Agreement note = p.getValue(Agreement.class);
                    convenios.add(note);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name becomes a database key at the write below, so the characters Firebase
                // forbids in keys ('.', '#', '$', '[', ']') and the path separator '/' are
                // replaced.
                String nome = TextFieldUtils.getTrimmedText(nameField);
                boolean campoValido = true;

                if (nome.contains("/")) {
                    nome = nome.replaceAll("/", "-");
                }

                // If any required field fails, a toast is shown, campoValido blocks the write, and
                // the form keeps its text so the user can correct it.
                if (contactNameField.getText().toString().trim().equals("") || nome.equals("") || (TextLengthCounter.count(phoneField) != 15 && TextLengthCounter.count(phoneField) != 14)) {
                    Toast.makeText(ConvenioActivity.this, "Informe o nome do convênio, o nome do contato e o telefone.", Toast.LENGTH_LONG).show();
                    campoValido = false;
                }


                // Trace for "Bar (Centro), Ltda.": the dot becomes a space, giving "Bar (Centro),
                // Ltda "; the comma becomes " -", giving "Bar (Centro) - Ltda "; "(" becomes " > "
                // and ")" is dropped, giving "Bar  > Centro - Ltda ".
                if (nome.contains(".")) {
                    nome = nome.replaceAll("\\.", " ");
                }

                if (nome.contains("/")) {
                    nome = nome.replaceAll("/", "-");
                }

                if (nome.contains("#")) {
                    nome = nome.replaceAll("\\#", " ");
                }

                if (nome.contains("$")) {
                    nome = nome.replaceAll("\\$", " ");
                }

                if (nome.contains("[")) {
                    nome = nome.replaceAll("\\[", " ");
                }

                if (nome.contains("]")) {
                    nome = nome.replaceAll("\\]", " ");
                }

                if (nome.contains(",")) {
                    nome = nome.replaceAll(",", " -");
                }

                if (nome.contains("(")) {
                    nome = nome.replaceAll("\\(", " > ");
                }

                if (nome.contains(")")) {
                    nome = nome.replaceAll("\\)", "");
                }

                if (campoValido) {
                    // While AppState.scanning is set, an update is refused with a toast, but
                    // registering a new agreement still goes ahead.
                    if (saveButton.getText().toString().equals("Atualizar") && AppState.scanning) {
                        Toast.makeText(ConvenioActivity.this, "Não é possível atualizar dados de um convênio com carros no pátio", Toast.LENGTH_LONG).show();
                    } else {
                        if (saveButton.getText().toString().equals("Cadastrar")) {
                            // A new agreement gets the current date as its start date. setValue on
                            // the child named by the sanitized name replaces any agreement already
                            // stored under that name.
                            Agreement convenio = new Agreement();
                            convenio.setNome(nome);
                            convenio.setNomeContato(contactNameField.getText().toString().trim());
                            convenio.setTelefoneContato(phoneField.getText().toString());
                            convenio.setDataInicio(new Date());
                            ((DatabaseReference) dataSource.reference).child(convenio.getNome()).setValue(convenio);

                            boolean connecting = AppState.connecting;
                            Toast.makeText(ConvenioActivity.this, "Convênio cadastrado com sucesso", Toast.LENGTH_SHORT).show();

                        } else if (saveButton.getText().toString().equals("Atualizar")) {
                            // The name field is disabled in edit mode and holds the stored name,
                            // so this write targets the same child as the selected agreement.
                            // Fields not set here, such as the start date, keep the values read
                            // from the database.
                            selectedConvenio.setNome(nameField.getText().toString().trim());
                            selectedConvenio.setNomeContato(contactNameField.getText().toString().trim());
                            selectedConvenio.setTelefoneContato(phoneField.getText().toString());
                            ((DatabaseReference) dataSource.reference).child(selectedConvenio.getNome()).setValue(selectedConvenio);

                            Toast.makeText(ConvenioActivity.this, "Convênio atualizado com sucesso", Toast.LENGTH_SHORT).show();
                            saveButton.setText("Cadastrar");
                            nameField.setEnabled(true);
                        }

                        // The form is emptied after either write, but not when validation fails or
                        // an update is refused.
                        nameField.setText("");
                        contactNameField.setText("");
                        phoneField.setText("");
                    }
                }
            }
        });

        // Clearing also leaves edit mode. selectedConvenio is not reset, but it is read only while
        // the label is "Atualizar", which only a new item tap sets.
        clearFormButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactNameField.setText("");
                nameField.setText("");
                phoneField.setText("");
                saveButton.setText("Cadastrar");
                nameField.setEnabled(true);
            }
        });

        adapter = new ConvenioAdapter(this, convenios, this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Enters edit mode and copies the tapped agreement into the form.
                saveButton.setText("Atualizar");
                selectedConvenio = (Agreement) listView.getItemAtPosition(position);
                nameField.setText(selectedConvenio.getNome());
                contactNameField.setText(selectedConvenio.getNomeContato());
                phoneField.setText(selectedConvenio.getTelefoneContato());
                nameField.setEnabled(false);
            }
        });

    }



    @Override
    public final void onStart() {
        super.onStart();
        // The listener runs only between onStart and onStop, so snapshots never reach the views
        // while the activity is stopped.
        conveniosRef.addValueEventListener(listener);
    }

    @Override
    public final void onStop() {
        conveniosRef.removeEventListener(listener);
        super.onStop();
    }
}
