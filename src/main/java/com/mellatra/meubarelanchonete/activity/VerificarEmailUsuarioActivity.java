/*
 * Keeps the user on a verification screen until Firebase reports the account's e-mail as verified,
 * then forwards to establishment registration. The login data and password arrive as intent extras
 * and are kept in fields shared by the three button handlers. The verified button signs in again
 * with those credentials and checks the user's verified flag, the resend button asks Firebase to
 * send the verification e-mail again, and the help button composes a WhatsApp message containing
 * the user's name and login.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

import app.auth.WhatsAppSender;

import app.order.print.UserAccount;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.data.FirebaseProvider;

import com.google.firebase.auth.FirebaseUser;


public class VerificarEmailUsuarioActivity extends AppCompatActivity {

    public Button botaoEmailVerificado;
    public Button botaoReenviarEmail;
    public Button botaoEnviarMensagemWhatsapp;
    public Toolbar toolbar;
    public UserAccount loginInfo;
    public String password;
    public FirebaseAuth firebaseAuth;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verificar_email_usuario);

        //Configura toolbar
        toolbar = findViewById(R.id.toolbar_verificar_email);
        botaoEmailVerificado = findViewById(R.id.bt_email_verificado);
        botaoReenviarEmail = findViewById(R.id.bt_reenviar_email);
        botaoEnviarMensagemWhatsapp = findViewById(R.id.bt_enviar_msg_whatsapp);

        //Configura toolbar
        toolbar.setTitle("Verificação de e-mail");
        setSupportActionBar(toolbar);

        // The starting intent must carry a "login" parcelable and a "password" string; every
        // handler below depends on them.
        loginInfo = getIntent().getExtras().getParcelable("login");
        password = getIntent().getStringExtra("password");

        firebaseAuth = FirebaseProvider.getAuth();

        //Evento para validar e-mail do usuário
        botaoEmailVerificado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signing in again with the stored credentials yields a current user whose
                // verified flag is checked in the callback.
                firebaseAuth.signInWithEmailAndPassword(loginInfo.getLogin(), password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        // A failed sign-in shows nothing; only a successful one leads to either
                        // the forward or the reminder message.
                        if(task.isSuccessful()){
                            FirebaseUser user = firebaseAuth.getCurrentUser();
                            if(user != null && user.isEmailVerified()){
                                Toast.makeText(VerificarEmailUsuarioActivity.this, "E-mail verificado com sucesso", Toast.LENGTH_SHORT).show();
                                // Forwards the same login and password extras this screen
                                // received; this activity is not finished, so going back returns
                                // here.
                                Intent intent = new Intent(VerificarEmailUsuarioActivity.this, CadastrarEstabelecimentoActivity.class);
                                intent.putExtra("login", loginInfo);
                                intent.putExtra("password", password);
                                startActivity(intent);
                            }else{
                                Toast.makeText(VerificarEmailUsuarioActivity.this, "É necessário validar o e-mail para utilizar o aplicativo", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
            }
        });

        //Evento para enviar email novamente
        botaoReenviarEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires a signed-in user, since getCurrentUser() returns null otherwise; only a
                // successful send is reported with a toast.
                firebaseAuth.getCurrentUser()
                .sendEmailVerification()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if(task.isSuccessful()){
                            Toast.makeText(VerificarEmailUsuarioActivity.this, "E-mail de verificação reenviado", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        //Evento para enviar mensagem de ajuda pelo WhatsApp
        botaoEnviarMensagemWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = loginInfo.getNome();
                String login = loginInfo.getLogin();

                // The asterisks around the labels make them bold in WhatsApp's text formatting.
                String message = "Oi, tudo bem?\n\nEstou com dificuldade para cadastrar o meu estabelecimento no app Meu Bar e Lanchonete.\n\nPoderia me ajudar?\n\n*Nome:* " + name + "\n*Login:* " + login + "\n\nObrigado!";

                String phone = "5500000000000";

                // Hands the number and text to WhatsAppSender; its boolean result only selects
                // which toast appears.
                boolean isSending = WhatsAppSender.sendMessage(phone, message, VerificarEmailUsuarioActivity.this);

                if (isSending) {
                    Toast.makeText(VerificarEmailUsuarioActivity.this, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(VerificarEmailUsuarioActivity.this, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
