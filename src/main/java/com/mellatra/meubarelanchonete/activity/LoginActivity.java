/*
 * Shows a login screen whose behaviour depends on the "controleLogin" intent extra. Mode 0 is the
 * normal sign-in to the main screen, mode 1 re-enters the current user's password before opening
 * settings, and mode 2 signs in as a named user before opening the password-change screen.
 * onCreate sets up the toolbar and visible controls for the mode. The login button then turns the
 * typed login into an email, stores it with the password in loginRequest, and signs in through
 * FirebaseAuth. Mode 1 tries the sign-in only after the user's record under "usuarios" passes an
 * establishment and access-level check, and mode 0 also requires a verified email unless the
 * internal domain is used.
 */
package com.mellatra.meubarelanchonete.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;
import app.data.FirebaseProvider;
import app.listeners.EsqueceuSenhaDialog;
import app.listeners.NoOpClickListenerFive;
import app.listeners.QueryHelpers;
import app.listeners.TextFieldUtils;
import app.order.print.LoginCredentials;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.sales.PrinterPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class LoginActivity extends BaseActivity {

    public Toolbar toolbar;
    public EditText emailField;
    public EditText passwordField;
    public Button loginButton;
    public TextView newAccountLink;
    public TextView forgotPasswordLink;
    public CheckBox keepConnectedBox;

    /**
     * Rebuilt on every click of the login button. The sign-in callbacks read this field when they
     * complete, so a newer click changes the values that a pending callback sees.
     */
    public LoginCredentials loginRequest;
    public FirebaseAuth auth;
    public PrinterPreferences credentialsStore;

    public DatabaseReference userRef;

    /**
     * Value of the "controleLogin" extra, or -1 when it is absent. For -1 or any value other than
     * 0, 1 and 2, no support action bar is set, and the login button does nothing after the
     * empty-field check.
     */
    public int loginMode;
    public String userName;
    /**
     * Set again on each click. It is true when the login was numeric or already ends in the
     * internal domain, and in mode 0 it lets the account skip the email-verification requirement.
     */
    public boolean usingDomainEmail;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_login);
        toolbar = findViewById(R.id.toolbar_login);
        emailField = findViewById(R.id.et_email);
        passwordField = findViewById(R.id.texto_senha);
        loginButton = findViewById(R.id.botao_logar);
        newAccountLink = findViewById(R.id.tv_novo_estacionamento);
        forgotPasswordLink = findViewById(R.id.tv_esquecer_senha);
        keepConnectedBox = findViewById(R.id.cb_ficar_conectado);

       loginMode = getIntent().getIntExtra("controleLogin", -1);

        switch (loginMode) {
            case 0: {
                toolbar.setTitle(R.string.app_name);
                setSupportActionBar(toolbar);
                break;
            }
            case 1: {
                toolbar.setTitle("Login");
                toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
                setSupportActionBar(toolbar);
                break;
            }
            // Mode 2 reads the target user's name from "nomeUsuario" so the hint tells which login
            // to type. Its title shows the establishment name from AppConstants.
            case 2: {
                toolbar.setTitle("Login - " + AppConstants.establishmentName);
                toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
                userName = getIntent().getStringExtra("nomeUsuario");
                emailField.setHint("Login do usuário " + userName);
                setSupportActionBar(toolbar);
            }
        }

        credentialsStore = new PrinterPreferences(getApplicationContext());
        auth = FirebaseProvider.getAuth();

        // Account creation and "keep connected" are hidden here, so they are offered only in mode
        // 0.
        if (loginMode == 1 || loginMode == 2) {
            newAccountLink.setVisibility(View.INVISIBLE);
            keepConnectedBox.setVisibility(View.INVISIBLE);

            // Preenche o login com o e-mail do usuário atualmente conectado
            if (loginMode == 1) {
                // Starts empty, so the field is cleared when there is no signed-in user or the
                // user has no email.
                String email = "";
                if (auth.getCurrentUser() != null) {
                    if (auth.getCurrentUser().getEmail() != null) {
                        email = auth.getCurrentUser().getEmail();
                    }
                }
                // remove o domínio interno usado para logins numéricos
                if (email.contains("@acesso-interno.example")) {
                    // For example, a stored email made of 1234 plus the internal suffix is shown
                    // as 1234, which is the numeric login the user originally typed.
                    email = email.replace("@acesso-interno.example", "");
                }

                emailField.setText(email);
                // The login is already filled in, so focus goes straight to the password.
                passwordField.requestFocus();
            }
        }

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sign-in goes ahead only when neither field's text equals the empty string
                // according to QueryHelpers.textEquals; otherwise a toast asks for both.
                if (!QueryHelpers.textEquals(emailField, "") && !QueryHelpers.textEquals(passwordField, "")) {

                    loginRequest = new LoginCredentials();
                    String username;

                    // Login numérico é convertido em e-mail do domínio interno
                    try {
                        Long.parseLong(emailField.getText().toString().trim());
                        username = emailField.getText().toString().trim() + "@acesso-interno.example";
                        usingDomainEmail = true;
                    } catch (Exception e) {
                        username = TextFieldUtils.getTrimmedText(emailField);
                        usingDomainEmail = false;
                    }

                    // A login typed with the internal suffix already attached is flagged the same
                    // way as a numeric one.
                    if (username.contains("@acesso-interno.example")) {
                        usingDomainEmail = true;
                    }

                    loginRequest.setEmail(username);
                    // Unlike the login, the password is not trimmed, so leading and trailing
                    // spaces are part of it.
                    loginRequest.setSenha(passwordField.getText().toString());

                    if (loginMode == 1) {
                        // Buscar cadastro do usuário no nó "usuarios", checar nivelAcesso
                        String search = loginRequest.getEmail().replace("@", "-").replaceAll("\\.", "-");
                        userRef = FirebaseProvider.getDatabaseReference().child("usuarios").child(search);
                        // A value listener fires once with the current record and again whenever
                        // that record changes. Each firing repeats the checks below.
                        userRef.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot snapshot) {
                                // getValue returns null when the node does not exist. That case
                                // gets the same message as a wrong password.
                                UserAccount user = snapshot.getValue(UserAccount.class);
                                if (user != null) {
                                    // Access requires the record's establishment name to match
                                    // AppConstants.establishmentName and the level to be
                                    // "administrador" or "supervisor".
                                    if (user.getNomeBarLanchonete().equals(AppConstants.establishmentName)
                                            && (user.getNivelAcesso().equals("administrador") || user.getNivelAcesso().equals("supervisor"))) {
                                            // FirebaseAuth is asked to sign in only after the
                                            // permission check passes, so users without permission
                                            // never reach it.
                                            auth.signInWithEmailAndPassword(loginRequest.getEmail(), loginRequest.getSenha())
                                                    .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Object>() {
                                                        @Override
                                                        public void onComplete(Task<Object> task) {
                                                            if (task.isSuccessful()) {
                                                                // Finishing removes the login screen from the back
                                                                // stack, so Back from settings does not return here.
                                                                startActivity(new Intent(LoginActivity.this, ConfiguracoesActivity.class));
                                                                finish();
                                                            } else {
                                                                Toast.makeText(LoginActivity.this, "Nome de usuário/senha incorreto(s)", Toast.LENGTH_SHORT).show();
                                                            }
                                                        }
                                                    });
                                    } else {
                                        Toast.makeText(LoginActivity.this, "Usuário sem permissão de acesso", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(LoginActivity.this, "Nome de usuário/senha incorreto(s)", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError error) { }
                        });
                    } else if (loginMode == 0) {
                            // Mode 0 signs in directly, with no "usuarios" lookup.
                            auth.signInWithEmailAndPassword(loginRequest.getEmail(), loginRequest.getSenha())
                                    .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Object>() {
                                        @Override
                                        public void onComplete(Task<Object> result) {
                                            if (result.isSuccessful()) {
                                                // Internal-domain accounts bypass the verification
                                                // check. Every other account needs a verified email
                                                // to continue.
                                                if (auth.getCurrentUser().isEmailVerified() || usingDomainEmail) {
                                                    if (keepConnectedBox.isChecked()) {
                                                        // Credentials are saved only when "keep connected"
                                                        // is ticked.
                                                        credentialsStore.saveLogin(loginRequest.getEmail(), loginRequest.getSenha(), true);
                                                    }
                                                    startActivity(new Intent(LoginActivity.this, ActivityPrincipal.class));
                                                    finish();
                                                } else {
                                                    // An unverified account gets a new verification
                                                    // email and a dialog that cannot be cancelled. The
                                                    // user stays on this screen.
                                                    auth.getCurrentUser().sendEmailVerification();
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                    builder.setTitle("Verificação de e-mail");
                                                    builder.setMessage("\nAcesse sua caixa de entrada para confirmação do endereço de e-mail cadastrado.\n\nApós essa etapa você terá acesso ao aplicativo.\n\nObrigado!");
                                                    builder.setIcon(android.R.drawable.ic_dialog_email);
                                                    builder.setPositiveButton("OK", new NoOpClickListenerFive());
                                                    builder.setCancelable(false);
                                                    // The dialog is skipped if the activity is already
                                                    // finishing, because showing a dialog on a finishing
                                                    // activity would raise a window error.
                                                    if (!isFinishing()) {
                                                        builder.show();
                                                    }
                                                }
                                            } else {
                                                Toast.makeText(LoginActivity.this, "Nome de usuário/senha incorreto(s)", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else if (loginMode == 2) {
                            // Mode 2 does no record or permission lookup. Any successful sign-in
                            // opens the password-change screen.
                            auth.signInWithEmailAndPassword(loginRequest.getEmail(), loginRequest.getSenha())
                                    .addOnCompleteListener(LoginActivity.this, new OnCompleteListener<Object>() {
                                        @Override
                                        public void onComplete(Task<Object> result) {
                                            if (result.isSuccessful()) {
                                                // alterar senha desse usuário
                                                startActivity(new Intent(LoginActivity.this, AlterarSenhaActivity.class));
                                                finish();
                                            } else {
                                                Toast.makeText(LoginActivity.this, "Nome de usuário/senha incorreto(s)", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Informe login e senha", Toast.LENGTH_SHORT).show();
                }
            }
        });

        forgotPasswordLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Dialog recuperarSenhaDialog = new EsqueceuSenhaDialog(LoginActivity.this, LoginActivity.this);
                // On API 21 and above, create() is called before show(). On older versions, show()
                // builds the dialog by itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    recuperarSenhaDialog.create();
                }
                recuperarSenhaDialog.show();

            }
        });

        newAccountLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CadastrarUsuarioActivity.class);
                // The registration screen receives "navegacao" = 3. The login screen is not
                // finished, so Back returns here.
                intent.putExtra("navegacao", 3);
                startActivity(intent);
            }
        });
    }
}
