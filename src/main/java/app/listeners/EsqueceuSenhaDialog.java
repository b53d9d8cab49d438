/*
 * Password-reset dialog in which the OK button works only while the typed text matches Android's
 * e-mail pattern. Clicking OK sends a Firebase Auth password-reset e-mail and reports the outcome
 * in a toast. The dialog closes only on success, while Cancel closes it at once. Views are looked
 * up in onCreate, so the view fields stay null until the dialog is first created.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.ui.BaseDialog;

public final class EsqueceuSenhaDialog extends BaseDialog {

    /**
     * Obtained when the dialog object is built, before onCreate runs.
     */
    public FirebaseAuth auth = FirebaseAuth.getInstance();
    public Activity activity;
    public EditText emailField;
    public TextView okButton;
    public TextView cancelButton;

    public EsqueceuSenhaDialog(Context context, Activity activity) {
        super(context, 0);
        this.activity = activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_esqueceu_asenha);
        emailField = (EditText) findViewById(R.id.et_email_esqueceu_senha);
        okButton = (TextView) findViewById(R.id.tv_ok_email_esqueceu_senha);
        cancelButton = (TextView) findViewById(R.id.tv_cancelar_email_esqueceu_senha);

        // Starts disabled because no text change has yet run the e-mail pattern check.
        this.okButton.setEnabled(false);

        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String emailInput = emailField.getText().toString();
                // Re-checked after every edit, so deleting one character of a valid address
                // disables OK again; the darker orange marks the enabled state.
                if (Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()) {
                    okButton.setEnabled(true);
                    okButton.setTextColor(Color.parseColor("#FF9B37"));
                } else {
                    okButton.setEnabled(false);
                    okButton.setTextColor(Color.parseColor("#FFB366"));
                }
            }
        });

        this.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                String emailInput = emailField.getText().toString();
                // The request is asynchronous, so the dialog stays open until the listener below
                // hears back.
                auth.sendPasswordResetEmail(emailInput).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            Toast.makeText(activity, "E-mail para redefinição de senha enviado", Toast.LENGTH_LONG).show();
                            dismiss();
                        } else {
                            // On failure the dialog stays open, so the address can be corrected
                            // and sent again.
                            Toast.makeText(activity, "Verifique se o e-mail informado está correto", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
    }
}
