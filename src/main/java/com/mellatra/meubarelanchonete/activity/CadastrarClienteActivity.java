/*
 * Form screen that creates or edits a customer and writes it to the database under the customer's
 * id through clientRepo.pedidosRef. onCreate binds the fields and attaches the phone and CEP
 * masks. If the "clienteEmEdicao" extra holds a Customer, it also pre-fills the form and relabels
 * the buttons for update mode. The save handler reads the save button's label to pick the mode:
 * "Cadastrar" gets a freshly generated id, and any other label reuses clientId. A new registration
 * started with "cadastrarClienteDurantePedido" returns the saved customer to the caller as the
 * activity result, and clearForm resets the fields and the edit state.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import text.pattern.PhoneMask;

import app.base.BaseActivity;

import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import app.listeners.TextFieldUtils;

import app.order.print.Customer;

import app.sales.AppUtils;

import app.store.PaymentStore;

import com.google.firebase.database.DatabaseReference;

public class CadastrarClienteActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText nameInput;
    public EditText rgCpfInput;
    public EditText cellphoneInput;
    public EditText phoneTwoInput;
    public EditText emailInput;
    public EditText streetInput;
    public EditText neighborhoodInput;
    public EditText cepInput;
    public EditText cityInput;
    public EditText referenceInput;
    public Button saveButton;
    public Button clearButton;
    public PhoneMask phoneMask;
    /**
     * Id of the customer being edited, copied from editingClient; clearForm blanks it to "" rather
     * than null.
     */
    public String clientId;
    public Customer editingClient;
    /**
     * True when the caller wants the new customer handed back as a result instead of the form
     * staying open for another entry.
     */
    public boolean registerDuringOrder;
    /**
     * Built with 0; when saving, its pedidosRef is cast to DatabaseReference and used as the
     * parent node for customer records.
     */
    public PaymentStore clientRepo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastrar_cliente);

        toolbar = findViewById(R.id.toolbar_cadastrar_cliente);
        nameInput = findViewById(R.id.et_nome_cliente);
        rgCpfInput = findViewById(R.id.et_rg_cpf_cliente);
        cellphoneInput = findViewById(R.id.et_celular_cliente);
        phoneTwoInput = findViewById(R.id.et_telefone_dois_cliente);
        emailInput = findViewById(R.id.et_email_cliente);
        streetInput = findViewById(R.id.et_rua_cliente);
        cityInput = findViewById(R.id.et_cidade_cliente);
        neighborhoodInput = findViewById(R.id.et_bairro_cliente);
        cepInput = findViewById(R.id.et_cep_cliente);
        referenceInput = findViewById(R.id.et_ponto_referencia_cliente);
        saveButton = findViewById(R.id.bt_novo_cliente);
        clearButton = findViewById(R.id.bt_limpar);

        // One mask instance is shared by both phone fields; the filled pattern is 15 characters,
        // e.g. "(11) 98765-4321".
        phoneMask = new PhoneMask("(NN) NNNNN-NNNN");

        cellphoneInput.addTextChangedListener(new MaskTextWatcher(cellphoneInput, phoneMask));
        phoneTwoInput.addTextChangedListener(new MaskTextWatcher(phoneTwoInput, phoneMask));
        // The CEP gets its own mask, giving 9 characters such as "12345-678".
        cepInput.addTextChangedListener(new MaskTextWatcher(cepInput, new PhoneMask("NNNNN-NNN")));

        toolbar.setTitle("Cadastrar cliente");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        AppUtils.loadEstablishmentId(getApplicationContext());
        clientRepo  = new PaymentStore(0);

        // With no extras, editingClient stays null and registerDuringOrder stays false, so the
        // form opens in new-customer mode.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            editingClient = extras.getParcelable("clienteEmEdicao");
            registerDuringOrder = extras.getBoolean("cadastrarClienteDurantePedido", false);
        }

        // Edit mode: every field is pre-filled from the parcelled customer, and the id is kept so
        // the save overwrites the same record.
        if (editingClient != null) {
            clientId = editingClient.getId();
            nameInput.setText(editingClient.getNome());
            rgCpfInput.setText(editingClient.getRgCpfCnpj());
            cellphoneInput.setText(editingClient.getCelular());
            phoneTwoInput.setText(editingClient.getTelefoneDois());
            emailInput.setText(editingClient.getEmail());
            streetInput.setText(editingClient.getRua());
            neighborhoodInput.setText(editingClient.getBairro());
            cepInput.setText(editingClient.getCep());
            cityInput.setText(editingClient.getCidade());
            referenceInput.setText(editingClient.getPontoReferencia());
            // This relabel matters, because the save handler compares the button text with
            // "Cadastrar" to choose between a new id and clientId.
            saveButton.setText("Atualizar");
            clearButton.setText("Cancelar edição");
            toolbar.setTitle("Atualizar cadastro");
        } else {
            toolbar.setTitle("Cadastrar cliente");
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Every value is trimmed, so input made only of spaces counts as empty in the
                // checks below.
                String name = TextFieldUtils.getTrimmedText(nameInput);
                String rgCpf = TextFieldUtils.getTrimmedText(rgCpfInput);
                String cellphone = TextFieldUtils.getTrimmedText(cellphoneInput);
                String phoneTwo = TextFieldUtils.getTrimmedText(phoneTwoInput);
                String email = TextFieldUtils.getTrimmedText(emailInput);
                String address = TextFieldUtils.getTrimmedText(streetInput);
                String neighborhood = TextFieldUtils.getTrimmedText(neighborhoodInput);
                String cep = TextFieldUtils.getTrimmedText(cepInput);
                String city = TextFieldUtils.getTrimmedText(cityInput);
                String reference = TextFieldUtils.getTrimmedText(referenceInput);

                // Only name, address and cellphone are required, checked in that order; just the
                // first missing one is reported and focused, and the other fields may be saved
                // empty.
                if (name.isEmpty()) {
                    Toast.makeText(CadastrarClienteActivity.this, "Informe o nome do cliente", Toast.LENGTH_SHORT).show();
                    nameInput.requestFocus();
                } else if (address.isEmpty()) {
                    Toast.makeText(CadastrarClienteActivity.this, "Informe o endereço do cliente", Toast.LENGTH_SHORT).show();
                    streetInput.requestFocus();
                } else if (cellphone.isEmpty()) {
                    Toast.makeText(CadastrarClienteActivity.this, "Informe o número de celular do cliente", Toast.LENGTH_SHORT).show();
                    cellphoneInput.requestFocus();
                } else {
                    Customer customer = new Customer();

                    // New clients get a fresh id, edited clients keep theirs
                    if (saveButton.getText().toString().equals("Cadastrar")) {
                        customer.setId(AppUtils.generateLongId());
                    } else {
                        customer.setId(clientId);
                    }
                    customer.setNome(name);
                    customer.setRgCpfCnpj(rgCpf);
                    customer.setCelular(cellphone);
                    customer.setTelefoneDois(phoneTwo);
                    customer.setEmail(email);
                    customer.setRua(address);
                    customer.setBairro(neighborhood);
                    customer.setCep(cep);
                    customer.setCidade(city);
                    customer.setPontoReferencia(reference);

                    ((DatabaseReference) clientRepo.pedidosRef).child(customer.getId()).setValue(customer);
                    if (saveButton.getText().toString().equals("Cadastrar")) {
                        Toast.makeText(CadastrarClienteActivity.this, "Cliente cadastrado", Toast.LENGTH_SHORT).show();

                        // The result Intent carries the customer under "clienteCadastrado" for the
                        // activity that started this one for a result. finish() does not return
                        // early, so clearForm still runs on the closing screen.
                        if (registerDuringOrder) {
                            Intent clientIntent = new Intent(CadastrarClienteActivity.this, PedidoDeliveryActivity.class);
                            clientIntent.putExtra("clienteCadastrado", customer);
                            setResult(RESULT_OK, clientIntent);
                            finish();
                        }
                        clearForm(CadastrarClienteActivity.this);
                    } else {
                        Toast.makeText(CadastrarClienteActivity.this, "Cliente atualizado", Toast.LENGTH_SHORT).show();
                        // Updates always close the screen after the toast.
                        finish();
                    }
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // In edit mode this button cancels. finish() only schedules the close, so the
                // label reset and clearForm below still run.
                if (clearButton.getText().toString().equals("Cancelar edição")) {
                    finish();
                }
                // Setting the label back to "Cadastrar" puts the save handler into new-id mode,
                // e.g. after leaving an edit.
                saveButton.setText("Cadastrar");
                clearForm(CadastrarClienteActivity.this);
            }
        });
    }

    /**
     * Static helper that takes the activity explicitly. It empties every input and drops the edit
     * state, but leaves the clear button's label and the toolbar title as they were.
     */
    public static void clearForm(CadastrarClienteActivity activity) {
        activity.clientId = "";
        activity.nameInput.setText("");
        activity.rgCpfInput.setText("");
        activity.cellphoneInput.setText("");
        activity.phoneTwoInput.setText("");
        activity.emailInput.setText("");
        activity.streetInput.setText("");
        activity.neighborhoodInput.setText("");
        activity.cepInput.setText("");
        activity.cityInput.setText("");
        activity.referenceInput.setText("");
        activity.editingClient = null;
    }
}
