/*
 * Handles the result of creating a user account in Firebase Auth. On success it requests a
 * verification email for the signed-in user. When that request finishes, it sets the user's
 * display name from the activity's usuario and opens VerificarEmailUsuarioActivity with the
 * usuario and the typed password, then closes the registration screen. On failure it shows one of
 * two toasts, picked by the exception's class name.
 */
package app.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.mellatra.meubarelanchonete.activity.CadastrarUsuarioActivity;
import com.mellatra.meubarelanchonete.activity.VerificarEmailUsuarioActivity;

public final class CadastroUsuarioListener implements OnCompleteListener<Object> {
    public final CadastrarUsuarioActivity activity;

    public final FirebaseAuth auth;

    @Override
    public final void onComplete(Task<Object> task) {
        if (task.isSuccessful()) {
            auth.getCurrentUser().sendEmailVerification().addOnCompleteListener(new OnCompleteListener<Void>() {

                @Override
                public final void onComplete(Task<Void> it) {
                    Toast.makeText(activity, "Usu\u00E1rio cadastrado com sucesso." + "\nE-mail de confirma\u00E7\u00E3o enviado.", Toast.LENGTH_LONG).show();
                    // The profile update is started without waiting for it to finish, so the next
                    // screen may open before the name is saved.
                    auth.getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(activity.usuario.getNome()).build());
                    Intent intent = new Intent(activity, VerificarEmailUsuarioActivity.class);
                    intent.putExtra("login", activity.usuario);
                    intent.putExtra("password", activity.campoSenha.getText().toString());
                    activity.startActivity(intent);
                    activity.finish();
                }
            });
        } else {
            Exception error = task.getException();
            // The error is matched by its simple class name, not with instanceof; any other
            // failure, such as a weak password or a bad email, gets the generic message.
            boolean existeEmail = error.getClass().getSimpleName().equals("FirebaseAuthUserCollisionException");
            if (existeEmail) {
                Toast.makeText(activity, "E-mail j\u00E1 cadastrado", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Verifique os dados informados", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public CadastroUsuarioListener(CadastrarUsuarioActivity activity, FirebaseAuth auth) {
        super();
        this.activity = activity;
        this.auth = auth;
    }
}
