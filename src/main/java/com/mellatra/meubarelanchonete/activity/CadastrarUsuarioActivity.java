/*
 * Registers a new app user with Firebase Authentication in one of two modes, chosen by the
 * "navegacao" intent extra. With value 3 it registers an establishment owner: the access level,
 * the no-email checkbox and the phone login are hidden, and a full owner phone is required before
 * CadastroUsuarioListener takes over the result. In any other mode it registers an employee of the
 * already loaded establishment. Once the auth account exists, that employee's UserAccount is saved
 * through CashRegisterStore and written under the establishment's funcionarios node, and then the
 * activity closes. The save button rechecks every rule itself, because the focus listeners only
 * show hints and never block a submission.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import app.listeners.CadastroUsuarioListener;
import app.listeners.QueryHelpers;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.AppUtils;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import app.base.BaseActivity;
import app.data.FirebaseProvider;
import com.google.firebase.database.DatabaseReference;
import text.pattern.PhoneMask;
import com.github.rtoshiro.util.format.text.MaskTextWatcher;
import app.store.CashRegisterStore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import text.TextLengthCounter;

/**
 * The anonymous listeners in onCreate read these public fields when they run, not when they were
 * created, so the auth callback sees the current values of usuario and repositorioUsuario.
 */
public class CadastrarUsuarioActivity extends BaseActivity {
    public Toolbar toolbar;
    public Button botaoCadastrar;
    public EditText campoNome, campoEmail, campoCelular, campoSenha, campoConfirmarSenha, campoTelefoneProprietario;
    public TextView labelErroSenha, labelErroConfirmarSenha, labelTelefoneProprietario, labelNivelAcesso, labelEmailTelefone, labelAlertaLoginTelefone;
    public RadioButton radioFuncionarioComum, radioSupervisor, radioAdministrador;
    public CheckBox checkNaoTemEmail;
    public PhoneMask mascaraTelefone;
    public UserAccount usuario;
    public CashRegisterStore repositorioUsuario;
    /**
     * Holds the "navegacao" extra, or -1 when it is absent; only the value 3 changes behaviour,
     * and it selects owner registration.
     */
    public int modoNavegacao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastrar_usuario);

        toolbar = findViewById(R.id.toolbar_cadastrar_usuario);
        campoNome = findViewById(R.id.et_nome_novo_funcionario);
        campoEmail = findViewById(R.id.et_email_novo_funcionario);
        campoSenha = findViewById(R.id.et_senha_novo_funcionario);
        campoConfirmarSenha = findViewById(R.id.et_confirmar_senha_novo_funcionario);
        campoCelular = findViewById(R.id.et_numero_celular);
        campoTelefoneProprietario = findViewById(R.id.et_telefone_proprietario);
        radioFuncionarioComum = findViewById(R.id.rb_funcionario_comum_novo_funcionario);
        radioSupervisor = findViewById(R.id.rb_supervisor_novo_funcionario);
        radioAdministrador = findViewById(R.id.rb_administrador_novo_funcionario);
        botaoCadastrar = findViewById(R.id.bt_cadastrar_novo_funcionario);
        labelErroSenha = findViewById(R.id.tv_senha_novo_funcionario);
        labelErroConfirmarSenha = findViewById(R.id.tv_confirmar_senha_novo_funcionario);
        labelNivelAcesso = findViewById(R.id.tv_nivel_acesso);
        labelAlertaLoginTelefone = findViewById(R.id.tv_alerta_login_telefone);
        labelEmailTelefone = findViewById(R.id.tv_cad_usuario_email_telefone);
        labelTelefoneProprietario = findViewById(R.id.tv_cad_telefone_proprietario);
        checkNaoTemEmail = findViewById(R.id.cb_nao_tem_email);

        toolbar.setTitle("Novo usuário");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);
        modoNavegacao = getIntent().getIntExtra("navegacao", -1);
        // When filled, the mask gives exactly 15 characters, for example "(11) 91234-1234" is
        // 1+2+1+1+5+1+4 characters, and the length checks on both phone fields rely on that count.
        mascaraTelefone = new PhoneMask("(NN) NNNNN-NNNN");

        campoCelular.addTextChangedListener(new MaskTextWatcher(campoCelular, mascaraTelefone));
        campoTelefoneProprietario.addTextChangedListener(new MaskTextWatcher(campoTelefoneProprietario, mascaraTelefone));

        // INVISIBLE keeps the hidden views' layout space, so the rest of the form does not shift
        // in owner mode.
        if (3 == modoNavegacao) {
            labelNivelAcesso.setVisibility(View.INVISIBLE);
            radioFuncionarioComum.setVisibility(View.INVISIBLE);
            radioSupervisor.setVisibility(View.INVISIBLE);
            radioAdministrador.setVisibility(View.INVISIBLE);
            checkNaoTemEmail.setVisibility(View.INVISIBLE);
            campoCelular.setVisibility(View.INVISIBLE);
            campoTelefoneProprietario.setVisibility(View.VISIBLE);
            labelTelefoneProprietario.setVisibility(View.VISIBLE);
        } else {
            // The establishment is loaded only outside owner mode, because only the employee path
            // later reads the AppConstants establishment values.
            AppUtils.loadEstablishmentId(getApplicationContext());
        }

        campoSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean foco) {
                // A hint appears only when the field loses focus with text in it; gaining focus or
                // leaving the field empty clears the message.
                if (!QueryHelpers.textEquals(campoSenha, "") && !foco) {
                    if (TextLengthCounter.contarCaracteres(campoSenha) < 8) {
                        labelErroSenha.setText("Mínimo de 8 caracteres");
                    } else {
                        labelErroSenha.setText("");
                    }
                } else {
                    labelErroSenha.setText("");
                }
            }
        });
        campoConfirmarSenha.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean foco) {
                // The confirmation is compared with the password text at the moment confirmation
                // loses focus; changing the password afterwards does not refresh this hint until
                // confirmation loses focus again.
                if (!QueryHelpers.textEquals(campoConfirmarSenha, "") && !foco) {
                    if (!campoSenha.getText().toString().equals(campoConfirmarSenha.getText().toString())) {
                        labelErroConfirmarSenha.setText("Senhas diferentes");
                    } else {
                        labelErroConfirmarSenha.setText("");
                    }
                } else {
                    labelErroConfirmarSenha.setText("");
                }
            }
        });
        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rules are rechecked here because the focus hints may never have run, for
                // example when the user taps save without leaving the field; the labels are
                // cleared first so fixed errors disappear.
                String senha = campoSenha.getText().toString();
                String senhaConfirmada = campoConfirmarSenha.getText().toString();
                labelErroSenha.setText("");
                labelErroConfirmarSenha.setText("");
                boolean senhasValidas = true;
                if (senha.length() < 8) {
                    labelErroSenha.setText("Mínimo de 8 caracteres");
                    senhasValidas = false;
                }
                if (!senha.equals(senhaConfirmada)) {
                    labelErroConfirmarSenha.setText("Senhas diferentes");
                    senhasValidas = false;
                }

                // Validity needs valid passwords, a non-empty name, and then either a full masked
                // phone or a non-empty e-mail, depending on the checkbox; a partial phone such as
                // "(11) 9123" has 9 characters and fails.
                boolean dadosValidos = true;

                if (!senhasValidas || QueryHelpers.textEquals(campoNome, "")) {
                    dadosValidos = false;
                }
                if (checkNaoTemEmail.isChecked()) {
                    if (QueryHelpers.textEquals(campoCelular, "") || !(TextLengthCounter.contarCaracteres(campoCelular) == 15)) {
                        dadosValidos = false;
                    }
                } else {
                    if (QueryHelpers.textEquals(campoEmail, "")) {
                        dadosValidos = false;
                    }
                }

                if (dadosValidos) {
                    // A new UserAccount is built for each valid click, with a fixed zero
                    // commission as the default.
                    usuario = new UserAccount();
                    repositorioUsuario = new CashRegisterStore(1);
                    usuario.setNome(campoNome.getText().toString().trim());
                    if (checkNaoTemEmail.isChecked()) {
                        // Sem e-mail: o login é o celular só com dígitos, num domínio fixo
                        String celular = campoCelular.getText().toString()
                                .replace("(", "").replace(")", "")
                                .replace(" ", "").replace("-", "");
                        // For example "(11) 91234-1234" becomes "11912341234" plus the suffix,
                        // which matches the digits-only number the alert text tells the user to
                        // type at login.
                        usuario.setLogin(celular + "@acesso-interno.example");
                    } else {
                        // E-mail logins are lower-cased and trimmed, so one address typed in
                        // different case gives the same account and the same database key.
                        usuario.setLogin(campoEmail.getText().toString().toLowerCase().trim());
                    }
                    usuario.setHabilitado(true);
                    usuario.setTipoComissao("valor fixo");
                    usuario.setComissao(0.0);
                    // In owner mode nothing is created unless the owner phone is complete; the
                    // owner becomes an administrator flagged as proprietor, and the phone is
                    // stored with its mask.
                    if (3 == modoNavegacao) {
                        if (!QueryHelpers.textEquals(campoTelefoneProprietario, "") && TextLengthCounter.contarCaracteres(campoTelefoneProprietario) == 15) {
                            usuario.setProprietario(true);
                            usuario.setNivelAcesso("administrador");
                            usuario.setTelefone(campoTelefoneProprietario.getText().toString());
                            usuario.setRestricaoNaEmpresa("registrar pedidos e fechar conta");
                            Toast.makeText(CadastrarUsuarioActivity.this,
                                    "Cadastrando usuário...", Toast.LENGTH_LONG).show();

                            FirebaseAuth feb = FirebaseProvider.getAuth();

                            // Result handling lives in CadastroUsuarioListener, which receives
                            // this activity and the same FirebaseAuth instance.
                            feb.createUserWithEmailAndPassword(usuario.getLogin(), campoSenha.getText().toString()).addOnCompleteListener(new
                                    CadastroUsuarioListener(CadastrarUsuarioActivity.this, feb));
                        }
                        else {
                            Toast.makeText(CadastrarUsuarioActivity.this,
                                    "Verifique o número de celular informado",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The employee is tied to the establishment held in AppConstants; when
                        // neither administrator nor supervisor is checked, the access level
                        // defaults to "garçom".
                        usuario.setProprietario(false);
                        usuario.setNomeBarLanchonete(AppConstants.establishmentName);
                        usuario.setIdEstabelecimento(AppConstants.establishmentNumber);
                        if (radioAdministrador.isChecked())
                            usuario.setNivelAcesso("administrador");
                        else if (radioSupervisor.isChecked())
                            usuario.setNivelAcesso("supervisor");
                        else
                            usuario.setNivelAcesso("garçom");
                        usuario.setRestricaoNaEmpresa("registrar pedidos e fechar conta");

                        FirebaseAuth feb = FirebaseProvider.getAuth();
                        // Account creation is asynchronous and everything below runs in the
                        // callback; the database is written only after auth succeeds, so a
                        // rejected login leaves no funcionarios entry.
                        feb.createUserWithEmailAndPassword(usuario.getLogin(), campoSenha.getText().toString()).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                    @Override
                                    public void onComplete(Task<AuthResult> task) {
                                        if (task.isSuccessful()) {
                                            usuario.setTipoComissao("valor fixo");
                                            usuario.setComissao(0.0);
                                            repositorioUsuario.saveUser(usuario);
                                            DatabaseReference databaseReference = FirebaseProvider.getDatabaseReference().child(AppConstants.establishmentId).child("funcionarios");
                                            databaseReference.child(usuario.getLogin().replace("@", "-").replaceAll("\\.", "-")).setValue(usuario);
                                            // The verification e-mail goes only to real addresses,
                                            // since phone logins carry the fixed suffix;
                                            // getCurrentUser is the new account because
                                            // createUserWithEmailAndPassword signs it in.
                                            if (!usuario.getLogin().contains("@acesso-interno.example")) {
                                                feb.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {
                                                    @Override
                                                    public void onComplete(Task<Void> task) {
                                                        Toast.makeText(CadastrarUsuarioActivity.this, "Usuário cadastrado com sucesso.\nE-mail de confirmação enviado.", Toast.LENGTH_LONG).show();
                                                    }
                                                });
                                            } else {
                                                Toast.makeText(CadastrarUsuarioActivity.this, "Usuário cadastrado com sucesso", Toast.LENGTH_LONG).show();
                                            }
                                            // The display name comes from the trimmed name; the
                                            // updateProfile task is not awaited, and finish closes
                                            // the form at once.
                                            FirebaseUser user = feb.getCurrentUser();
                                            String nome = usuario.getNome();
                                            UserProfileChangeRequest profileUpdates =
                                                    new UserProfileChangeRequest.Builder()
                                                            .setDisplayName(nome).build();
                                            user.updateProfile(profileUpdates);
                                            finish();
                                        } else {
                                            // The failure is identified by the exception's simple
                                            // class name; a collision means the login is already
                                            // registered and is reported as a phone or an e-mail
                                            // according to the checkbox, while any other failure
                                            // gets the generic message.
                                            String excecao = task.getException().getClass().getSimpleName();
                                            if (excecao.equals("FirebaseAuthUserCollisionException")) {
                                                if (checkNaoTemEmail.isChecked()) {
                                                    Toast.makeText(CadastrarUsuarioActivity.this, "Telefone já cadastrado", Toast.LENGTH_LONG).show();
                                                } else {
                                                    Toast.makeText(CadastrarUsuarioActivity.this, "E-mail já cadastrado", Toast.LENGTH_LONG).show();
                                                }
                                            } else {
                                                Toast.makeText(CadastrarUsuarioActivity.this, "Verifique os dados informados", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    Toast.makeText(CadastrarUsuarioActivity.this, "Verifique os dados informados", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The checkbox switches which login field is shown and validated; the hidden field keeps
        // its text, but the save handler ignores it.
        checkNaoTemEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNaoTemEmail.isChecked()) {
                    campoEmail.setVisibility(View.INVISIBLE);
                    campoCelular.setVisibility(View.VISIBLE);
                    labelEmailTelefone.setText("Número do celular");
                    labelAlertaLoginTelefone.setText("Para acessar o app, informar o número do telefone, sem caracteres especiais, na tela de Login (ex.: 11912341234).");
                } else {
                    campoCelular.setVisibility(View.INVISIBLE);
                    campoEmail.setVisibility(View.VISIBLE);
                    labelEmailTelefone.setText("E-mail");
                    labelAlertaLoginTelefone.setText("");
                }
            }
        });
    }
}
