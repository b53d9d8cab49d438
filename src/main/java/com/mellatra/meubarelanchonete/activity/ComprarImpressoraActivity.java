/*
 * Displays a static layout under a toolbar titled "Onde comprar" with a back-arrow icon, and keeps
 * no state or handlers.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.base.BaseActivity;

public class ComprarImpressoraActivity extends BaseActivity {
    public Toolbar toolbarOndeComprar;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comprar_impressora);

        toolbarOndeComprar = findViewById(R.id.toolbar_onde_comprar);

        //Configurar toolbar
        toolbarOndeComprar.setTitle("Onde comprar");
        toolbarOndeComprar.setNavigationIcon(R.drawable.ic_action_arrow_left);

        /*
         * Método da classe BaseActivity
         */
        setSupportActionBar(toolbarOndeComprar);
    }
}
