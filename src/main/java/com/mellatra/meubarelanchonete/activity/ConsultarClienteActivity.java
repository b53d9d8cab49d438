/*
 * Looks up the establishment's customers under its "clientes" node in Firebase Realtime Database
 * and lets the user filter them by name or by phone. One shared ValueEventListener rebuilds
 * allClients and filteredClients from each snapshot and then refreshes the adapter. Name searches
 * filter allClients locally, while phone searches send a new prefix-range query to the database.
 * attachClientsQuery keeps that listener on one query at a time, and onCreate must build the
 * listener and adapter before onStart attaches the first query.
 */
package com.mellatra.meubarelanchonete.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.R;

import app.ui.ClienteSelecaoAdapter;

import app.data.FirebaseProvider;

import java.util.ArrayList;

import app.order.print.Customer;

import app.sales.AppConstants;
import app.sales.AppUtils;

public class ConsultarClienteActivity extends AppCompatActivity{
    /**
     * Set only by a list item click, from the Customer at the tapped position.
     */
    public Customer selectedClient;
    public EditText nameEditText, phoneEditText, phoneTwoEditText;
    public CheckBox searchByNameCheckBox, searchByPhoneCheckBox;
    public ImageView searchByNameIcon, searchByPhoneIcon;
    public ListView clientsListView;
    public ClienteSelecaoAdapter clientAdapter;
    /**
     * The list the adapter is built with; the code only clears and refills this same object before
     * notifying, so it must not be reassigned.
     */
    public ArrayList<Customer> filteredClients;
    /**
     * Every client from the latest snapshot, unfiltered, kept so name filtering can run without
     * another database read.
     */
    public ArrayList<Customer> allClients;
    /**
     * Built when the activity object is created, from whatever establishmentId holds at that
     * moment; onCreate rebuilds it if the id was still empty.
     */
    public DatabaseReference clientsReference =
            FirebaseProvider
                    .getDatabaseReference()
                    .child(AppConstants.establishmentId)
                    .child("clientes");
    public ValueEventListener clientsListener;
    /**
     * The query the shared listener is on now, so the next attach can detach it first.
     */
    private Query currentClientsQuery;
    /**
     * From the "pagarDepois" extra, false when absent; it is handed to the adapter.
     */
    public boolean payLater;

    public Toolbar toolbar;

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultar_cliente);

        // Instancia Componentes Visuais
        toolbar = findViewById(R.id.toolbar_consultar_clientes);
        clientsListView = findViewById(R.id.lv_lista_clientes);
        nameEditText = findViewById(R.id.et_nome_consultar_cliente);
        phoneEditText = findViewById(R.id.et_telefone_consultar_cliente);
        phoneTwoEditText = findViewById(R.id.et_telefone_dois_consultar_cliente);
        searchByNameCheckBox = findViewById(R.id.cb_pesquisar_nome_consultar_cliente);
        searchByPhoneCheckBox = findViewById(R.id.cb_pesquisar_telefone_consultar_cliente);
        searchByNameIcon = findViewById(R.id.iv_pesquisar_nome_consulta);
        searchByPhoneIcon = findViewById(R.id.iv_pesquisar_celular_consulta);

        // Instancia Componente Toolbar
        toolbar.setTitle("Consultar cliente");
        setSupportActionBar(toolbar);

        // When the id has not been loaded yet, it is loaded and the reference is rebuilt so
        // queries point at this establishment's node.
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            clientsReference =
                    FirebaseProvider
                            .getDatabaseReference()
                            .child(AppConstants.establishmentId)
                            .child("clientes");
        }
        if (AppConstants.establishmentId == null || AppConstants.establishmentId.isEmpty()) {
            AppUtils.loadEstablishmentId(getApplicationContext());
            clientsReference =
                    FirebaseProvider
                            .getDatabaseReference()
                            .child(AppConstants.establishmentId)
                            .child("clientes");
        }

        payLater = getIntent().getBooleanExtra("pagarDepois", false);

        PhoneMask phoneMaskedEditText = new PhoneMask("(NN) NNNNN-NNNN");
        // Each phone field gets its own mask object and watcher, added before the search watchers
        // further down.
        MaskTextWatcher phoneEditTextMaskedTextWatcher = new MaskTextWatcher(phoneEditText, phoneMaskedEditText);
        phoneEditText.addTextChangedListener(phoneEditTextMaskedTextWatcher);

        PhoneMask phoneTwoMaskedEditText = new PhoneMask("(NN) NNNNN-NNNN");
        MaskTextWatcher phoneTwoEditTextMaskedTextWatcher = new MaskTextWatcher(phoneTwoEditText, phoneTwoMaskedEditText);
        phoneTwoEditText.addTextChangedListener(phoneTwoEditTextMaskedTextWatcher);

        // Name search is the starting mode, so the icon is highlighted here and the name box is
        // checked below.
        searchByNameIcon.setImageDrawable(
                getApplication().getResources().getDrawable(R.drawable.search_icon_selected));

        filteredClients = new ArrayList<>();
        allClients = new ArrayList<>();

        searchByNameCheckBox.setChecked(true);

        clientsListener = new ValueEventListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onDataChange(@NonNull DataSnapshot data) {
                // Both lists are rebuilt from scratch on every snapshot, so results from an
                // earlier query never mix with the new ones.
                filteredClients.clear();
                allClients.clear();

                String searchText = nameEditText.getText().toString().toLowerCase().trim();
                Iterable<DataSnapshot> items = data.getChildren();
                for (DataSnapshot item : items) {
                    Customer filteredCustomer = item.getValue(Customer.class);

                    // A client is kept unless name mode is on with non-empty text that its name
                    // lacks. For example, with text "an", "Ana" is kept and "Bruno" is dropped; in
                    // phone mode every child of the narrowed query is kept.
                    if (!searchByNameCheckBox.isChecked() || searchText.isEmpty()
                            || filteredCustomer.getNome().toLowerCase().contains(searchText)) {
                        filteredClients.add(filteredCustomer);
                    }
                    // Added whatever the filter decided, so later typing in the name field can
                    // search the full set.
                    allClients.add(filteredCustomer);
                }
                clientAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };

        clientAdapter = new ClienteSelecaoAdapter(this, filteredClients, payLater, this);
        clientsListView.setAdapter(clientAdapter);

        clientsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Read from the list view, which takes it from the adapter's filteredClients.
                selectedClient = (Customer) clientsListView.getItemAtPosition(position);

                // Setting the name fires the name watcher, which in name mode narrows the list to
                // names containing the chosen one. The phone watcher only queries when phone mode
                // is on.
                nameEditText.setText(selectedClient.getNome());
                phoneEditText.setText(selectedClient.getCelular());

                if (searchByNameCheckBox.isChecked() || searchByNameCheckBox.isChecked()){
                    // Each call here moves the listener to a new query; onStop removes it from
                    // the base reference.
                    attachClientsQuery(clientsReference.orderByChild("nome"));
                    // Leaves the screen in name mode with the phone box cleared after a selection.
                    searchByNameCheckBox.setChecked(true);
                    searchByPhoneCheckBox.setChecked(false);
                }
            }
        });

        searchByNameCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already toggled by the time its click listener runs, so this
                // reads the new state.
                if (searchByNameCheckBox.isChecked()){
                    searchByPhoneCheckBox.setChecked(false);
                    // Clearing the name while name mode is on fires the name watcher with empty
                    // text, which matches every name and refills the full list.
                    nameEditText.setText("");
                    nameEditText.requestFocus();
                    phoneEditText.setText("");
                    phoneTwoEditText.setText("");
                    searchByNameIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                    searchByPhoneIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    // The fresh snapshot from the name-ordered query rebuilds both lists.
                    attachClientsQuery(clientsReference.orderByChild("nome"));
                } else {
                    // With neither box checked, the listener's name filter is off and every client
                    // is shown.
                    nameEditText.setText("");
                    searchByNameIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    attachClientsQuery(clientsReference.orderByChild("nome"));
                }
            }
        });

        searchByPhoneCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchByPhoneCheckBox.isChecked()){
                    // The name box is unchecked before the name field is cleared, so the name
                    // watcher skips its local filtering.
                    searchByNameCheckBox.setChecked(false);
                    phoneEditText.setText("");
                    phoneTwoEditText.setText("");
                    phoneEditText.requestFocus();
                    nameEditText.setText("");
                    searchByNameIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    searchByPhoneIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon_selected));
                    // This fetches every client ordered by "telefone". Because name mode is now
                    // off, all of them are kept until the user types a number.
                    attachClientsQuery(clientsReference.orderByChild("telefone"));
                } else {
                    phoneEditText.setText("");
                    phoneTwoEditText.setText("");
                    searchByPhoneIcon.setImageDrawable(getApplication().getResources().getDrawable(R.drawable.search_icon));
                    // Turning phone mode off goes back to the full name-ordered query.
                    attachClientsQuery(clientsReference.orderByChild("nome"));
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering is local and runs only in name mode. For example, with Ana, Bruno and
                // Mariana loaded, typing "Ana " lowercases and trims to "ana" and keeps Ana and
                // Mariana.
                if (searchByNameCheckBox.isChecked()) {
                    String searchText = nameEditText.getText().toString().toLowerCase().trim();

                    filteredClients.clear();

                    for (Customer customer : allClients) {
                        if (customer.getNome().toLowerCase().contains(searchText)) {
                            filteredClients.add(customer);
                        }
                    }
                    clientAdapter.notifyDataSetChanged();
                }
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // In phone mode, each edit of the first phone field replaces the active query with
                // a prefix range on "celular". The end bound appends a very high code point, so
                // typing "(11) 9" matches "(11) 98765-4321".
                if (searchByPhoneCheckBox.isChecked()){
                    String searchText = phoneEditText.getText().toString();
                    attachClientsQuery(clientsReference
                            .orderByChild("celular")
                            .startAt(searchText)
                            .endAt(searchText + "\uf8ff"));
                }
            }
        });

        phoneTwoEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                // Same prefix search as the first phone field, run against "celularDois".
                if (searchByPhoneCheckBox.isChecked()){
                    String searchText = phoneTwoEditText.getText().toString();
                    attachClientsQuery(clientsReference
                            .orderByChild("celularDois")
                            .startAt(searchText)
                            .endAt(searchText + "\uf8ff"));
                }
            }
        });
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs each time the activity becomes visible and replaces any query left over from
        // earlier with the full name-ordered one.
        attachClientsQuery(clientsReference.orderByChild("nome"));
    }

    @Override
    public final void onStop() {
        clientsReference.removeEventListener(clientsListener);
        super.onStop();
    }

    private void attachClientsQuery(Query query) {
        // Detaching first keeps the listener on one query at most, so snapshots from a superseded
        // search cannot overwrite the lists.
        if (currentClientsQuery != null) {
            currentClientsQuery.removeEventListener(clientsListener);
        }
        currentClientsQuery = query;
        // A newly added value listener receives the current data at once, so the list refreshes
        // right after each switch.
        query.addValueEventListener(clientsListener);
    }
}
