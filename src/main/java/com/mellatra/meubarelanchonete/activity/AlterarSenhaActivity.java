/*
 * Changes the signed-in Firebase user's password from two text fields, then signs out and sends
 * the user back to login. Focus listeners give early feedback: on leaving a non-empty field they
 * show a length or mismatch error, and on entering it they clear it. The save button runs both
 * checks again on its own, calls FirebaseUser.updatePassword when both pass, and on success clears
 * the stored login preferences before starting LoginActivity.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.data.FirebaseProvider;
import app.listeners.QueryHelpers;
import app.sales.AppUtils;
import text.TextLengthCounter;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


import com.google.firebase.auth.FirebaseUser;


public class AlterarSenhaActivity extends AppCompatActivity {

    public EditText novaSenhaField, confirmarSenhaField;
    public TextView novaSenhaError, confirmarSenhaError;
    public Button salvarSenhaButton, cancelButton;
    public Toolbar toolbar;
    /**
     * Shared by the save handler for both the password update and the sign-out that follows it.
     */
    public FirebaseAuth auth = FirebaseProvider.getAuth();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alterar_senha);

        toolbar = (Toolbar) findViewById(R.id.toolbar_alterar_senha);
        novaSenhaField = (EditText) findViewById(R.id.et_nova_senha);
        confirmarSenhaField = (EditText) findViewById(R.id.et_confirmar_nova_senha);
        novaSenhaError = (TextView) findViewById(R.id.tv_nova_senha);
        confirmarSenhaError = (TextView) findViewById(R.id.tv_confirmar_nova_senha);
        salvarSenhaButton = (Button) findViewById(R.id.bt_salvar_senha);
        cancelButton = (Button) findViewById(R.id.bt_cancelar);

        toolbar.setTitle("Alterar senha");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);

        setSupportActionBar(toolbar);

        // Restores the establishment id on every open of this screen.
        AppUtils.loadEstablishmentId(this.getApplicationContext());

        novaSenhaField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only a non-empty field is checked, and only when it loses focus (b false);
                // gaining focus clears the message so it doesn't linger while typing.
                if (!QueryHelpers.textEquals(novaSenhaField, "")) {
                    if (b == false) {
                        // Seven characters show the error, while eight clear it.
                        if (TextLengthCounter.count(novaSenhaField) < 8) {
                            novaSenhaError.setText("Mínimo de 8 caracteres");
                        }else{
                            novaSenhaError.setText("");
                        }
                    }else{
                        novaSenhaError.setText("");
                    }
                }else{
                    novaSenhaError.setText("");
                }
            }
        });

        confirmarSenhaField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!QueryHelpers.textEquals(confirmarSenhaField, "")) {
                    if (b == false) {
                        // Compares against whatever the new password field holds at this moment,
                        // so editing the first field afterwards isn't rechecked until this one
                        // loses focus again.
                        if (!novaSenhaField.getText().toString().equals(confirmarSenhaField.getText().toString())) {
                            confirmarSenhaError.setText("Senha de confirmação não está igual à nova senha");
                        }else{
                            confirmarSenhaError.setText("");
                        }
                    }else{
                        confirmarSenhaError.setText("");
                    }
                }else{
                    confirmarSenhaError.setText("");
                }
            }
        });

        salvarSenhaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String novaSenha = novaSenhaField.getText().toString();
                String confirmarSenha = confirmarSenhaField.getText().toString();
                boolean senhaValida = true;

                // The progress toast appears before validation, so it also shows when the checks
                // below fail.
                Toast.makeText(
                        AlterarSenhaActivity.this,
                        "Alterando senha...",
                        Toast.LENGTH_SHORT
                ).show();

                // Messages left by the focus listeners are cleared first so only this click's
                // results remain.
                novaSenhaError.setText("");
                confirmarSenhaError.setText("");

                // Both checks always run, so a short, mismatched entry shows both errors at once.
                if (novaSenha.length() < 8) {
                    novaSenhaError.setText("Mínimo de 8 caracteres");
                    senhaValida = false;
                }

                if (!novaSenha.equals(confirmarSenha)) {
                    confirmarSenhaError.setText("Senha de confirmação não está igual à nova senha");
                    senhaValida = false;
                }

                if (senhaValida) {
                    FirebaseUser user = auth.getCurrentUser();

                    String senhaDigitada = novaSenhaField.getText().toString();
                    user.updatePassword(senhaDigitada).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Toast.makeText(
                                        AlterarSenhaActivity.this,
                                        "Senha atualizada!",
                                        Toast.LENGTH_SHORT
                                ).show();

                                // After the change the session is ended, and the saved login,
                                // password and stay-connected flag are wiped so no automatic
                                // sign-in uses the old credentials.
                                auth.signOut();
                                SharedPreferences preferencias = getApplicationContext().getSharedPreferences("preferencias.properties", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editorPreferencias = preferencias.edit();
                                editorPreferencias.putString("login", "");
                                editorPreferencias.putString("password", "");
                                editorPreferencias.putBoolean("ficar conectado", false);
                                // commit writes synchronously, so the preferences are cleared
                                // before LoginActivity starts.
                                editorPreferencias.commit();

                                Intent i = new Intent(AlterarSenhaActivity.this, LoginActivity.class);
                                // LoginActivity receives 0 under "controleLogin".
                                i.putExtra("controleLogin", 0);
                                startActivity(i);
                                // Finishing removes this screen, so back from the login screen
                                // doesn't return here.
                                finish();
                            }else{
                                Toast.makeText(
                                        AlterarSenhaActivity.this,
                                        "Problema ao alterar senha",
                                        Toast.LENGTH_SHORT
                                ).show();
                            }
                        }
                    });
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
