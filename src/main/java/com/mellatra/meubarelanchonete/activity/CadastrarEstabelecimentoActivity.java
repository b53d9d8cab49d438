/*
 * Form screen that gathers the owner's name, email and phone plus the establishment's name,
 * address and city, then starts saving under a database key derived from the name. If the intent
 * carries both "login" (a UserAccount) and "password", the owner comes from it and a back arrow is
 * shown. Otherwise an owner account is built from the signed-in Firebase user as proprietor with
 * "administrador" access. The create button validates the fields in order and turns the
 * establishment name into a key. It then hands the activity and key to EstabelecimentoSaveListener
 * through a single read of that key.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import app.data.FirebaseProvider;

import text.pattern.PhoneMask;

import app.base.BaseActivity;

import com.github.rtoshiro.util.format.text.MaskTextWatcher;

import text.TextLengthCounter;

import app.listeners.EmptyFieldCheck;
import app.listeners.EstabelecimentoSaveListener;
import app.listeners.TextFieldUtils;

import app.order.print.UserAccount;

import app.store.CashRegisterStore;

public class CadastrarEstabelecimentoActivity extends BaseActivity {
    public Toolbar toolbar;
    public EditText ownerNameInput;
    public EditText ownerEmailInput;
    public EditText ownerPhoneInput;
    public EditText establishmentNameInput;
    public EditText addressInput;
    public EditText cityInput;
    public Button createButton;
    /**
     * Stays null until onCreate fills it from the intent or from the signed-in user.
     */
    public UserAccount owner = null;
    public String loginPassword = null;
    public CashRegisterStore establishmentService;
    /**
     * Obtained when the activity object is constructed, before onCreate runs.
     */
    public FirebaseAuth auth = FirebaseProvider.getAuth();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cadastrar_estabelecimento);

        toolbar = (Toolbar) findViewById(R.id.toolbar_criar_estabelecimento);
        ownerNameInput = (EditText) findViewById(R.id.et_nome_admin);
        ownerEmailInput = (EditText) findViewById(R.id.et_email_admin);
        ownerPhoneInput = (EditText) findViewById(R.id.et_telefone_admin);
        establishmentNameInput = (EditText) findViewById(R.id.et_nome_estabelecimento);
        cityInput = ((EditText) findViewById(R.id.et_cidade));
        addressInput = (EditText) findViewById(R.id.et_endereco_estabelecimento);
        createButton = (Button) findViewById(R.id.bt_criar_estabelecimento);

        // Both extras must be present; with only one, neither is read and the screen takes the
        // signed-in-user path below.
        if (getIntent().hasExtra("login") && getIntent().hasExtra("password")) {
            owner = getIntent().getExtras().getParcelable("login");
            loginPassword = getIntent().getStringExtra("password");
        }
        establishmentService = new CashRegisterStore(1);
        PhoneMask phoneMask = new PhoneMask("(NN) NNNNN-NNNN");
        ownerPhoneInput.addTextChangedListener(new MaskTextWatcher(ownerPhoneInput, phoneMask));

        // This path requires a signed-in user, since auth.currentUser is dereferenced directly for
        // the display name and email.
        if (owner == null && loginPassword == null) {
            toolbar.setTitle("Novo estabelecimento");
            setSupportActionBar(toolbar);
            Toast.makeText(this, "Finalize o cadastro do estabelecimento para ter acesso ao app...", Toast.LENGTH_LONG).show();
            owner = new UserAccount();
            owner.setProprietario(true);
            owner.setNivelAcesso("administrador");
            owner.setNome(auth.currentUser.getDisplayName());
            owner.setLogin(auth.currentUser.getEmail());
            owner.setHabilitado(true);
            ownerNameInput.setText(owner.getNome());
            ownerEmailInput.setText(owner.getLogin());
            ownerPhoneInput.setEnabled(true);
        } else {
            toolbar.setTitle("Novo estabelecimento");
            toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
            setSupportActionBar(toolbar);
            ownerNameInput.setText(owner.getNome());
            ownerEmailInput.setText(owner.getLogin());
            ownerPhoneInput.setText(owner.getTelefone());
        }
        // When EmptyFieldCheck.isEmpty2 reports the owner name empty (e.g. the account has no
        // display name), that field is enabled and focused; otherwise focus moves to the
        // establishment name.
        if (EmptyFieldCheck.isEmpty2(ownerNameInput)) {
            ownerNameInput.setEnabled(true);
            ownerNameInput.requestFocus();
        } else {
            establishmentNameInput.requestFocus();
        }
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Checks run in order and only the first failure is reported, without moving
                // focus.
                if (ownerNameInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Informe o nome do proprietário do estabelecimento", Toast.LENGTH_SHORT).show();
                } else if (establishmentNameInput.getText().toString().trim().equals("")) {
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Informe o nome do estabelecimento", Toast.LENGTH_SHORT).show();
                } else if (addressInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Informe o endereço do estabelecimento", Toast.LENGTH_SHORT).show();
                } else if (cityInput.getText().toString().trim().isEmpty()) {
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Informe a cidade do estabelecimento", Toast.LENGTH_SHORT).show();
                } else if (TextLengthCounter.getLength(ownerPhoneInput) != 15) {
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Informe o número de celular do proprietário", Toast.LENGTH_SHORT).show();
                } else {
                    // Replace characters that cannot appear in a database key
                    String establishmentId = TextFieldUtils.getTrimmedText(establishmentNameInput);
                    // "/" becomes "-" and the other characters become spaces. The contains checks
                    // only skip the regex when the character is absent. Example: "Bar 1/2
                    // [Centro]" becomes "Bar 1-2  Centro " and then, after the trim below, "Bar
                    // 1-2  Centro".
                    if (establishmentId.contains("/")) {
                        establishmentId = establishmentId.replaceAll("/", "-");
                    }
                    if (establishmentId.contains(".")) {
                        establishmentId = establishmentId.replaceAll("\\.", " ");
                    }
                    if (establishmentId.contains("#")) {
                        establishmentId = establishmentId.replaceAll("\\#", " ");
                    }
                    if (establishmentId.contains("$")) {
                        establishmentId = establishmentId.replaceAll("\\$", " ");
                    }
                    if (establishmentId.contains("[")) {
                        establishmentId = establishmentId.replaceAll("\\[", " ");
                    }
                    if (establishmentId.contains("]")) {
                        establishmentId = establishmentId.replaceAll("\\]", " ");
                    }
                    // Trimming again drops spaces left at the ends by replacements; a name made
                    // only of these characters ends up as an empty key.
                    establishmentId = establishmentId.trim();
                    Toast.makeText(CadastrarEstabelecimentoActivity.this, "Cadastrando o estabelecimento...", Toast.LENGTH_LONG).show();

                    // A single-value read of the key under the root reference; the listener
                    // receives the activity and the sanitized key and carries the save from there.
                    FirebaseProvider.getReference().child(establishmentId)
                            .addListenerForSingleValueEvent(new EstabelecimentoSaveListener(CadastrarEstabelecimentoActivity.this, establishmentId));
                }
            }
        });
    }
}
