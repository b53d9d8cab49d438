/*
 * Shows a menu screen with two buttons: one opens AlterarSenhaActivity to change the user's own
 * password, the other opens GerenciarFuncionariosActivity to manage employees. onCreate finds the
 * views through inicializarComponentes before it sets up the toolbar and click handlers.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import androidx.appcompat.app.AppCompatActivity;

public class GerenciarUsuariosActivity extends AppCompatActivity {

    public Button alterarMinhaSenhaButton, funcionariosButton;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gerenciar_usuarios);

        // Must run first, since the toolbar and buttons used below are null until it finds them.
        inicializarComponentes();

        toolbar.setTitle("Gerenciar Usuários");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);


        alterarMinhaSenhaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iAlterarSenhaActivity = new Intent(GerenciarUsuariosActivity.this, AlterarSenhaActivity.class);
                startActivity(iAlterarSenhaActivity);
            }
        });

        funcionariosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iGerenciarFuncionariosActivity = new Intent(GerenciarUsuariosActivity.this, GerenciarFuncionariosActivity.class);
                startActivity(iGerenciarFuncionariosActivity);
            }
        });

    }

    /**
     * Looks up the toolbar and both buttons by id from the layout set in onCreate.
     */
    private void inicializarComponentes()
    {
        toolbar = findViewById(R.id.toolbar_gerenciar_usuarios);

        alterarMinhaSenhaButton = findViewById(R.id.bt_alterar_minha_senha);

        funcionariosButton = findViewById(R.id.bt_gerenciar_usuarios_funcionarios);
    }

}
