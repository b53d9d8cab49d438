/*
 * Collects a promotional text and returns it to the caller as "msgPromocao" with RESULT_OK. Clear
 * only empties the field, and cancel returns RESULT_CANCELED with no extras. The establishment
 * name from AppConfig.nomeFantasia is shown above the input.
 */
package com.mellatra.meubarelanchonete.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.listeners.TextFieldUtils;

import app.sales.AppUtils;
import app.config.AppConfig;

public class TextoPropagandaActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public Button botaoLimpar, botaoConfirmar, botaoCancelar;
    public TextView tvNomeLavaJato;
    public EditText campoTexto;
    public String textoPromocao;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texto_propaganda);

        toolbar = findViewById(R.id.toolbar_texto_propaganda);
        tvNomeLavaJato = findViewById(R.id.tv_nome_lava_jato_propaganda);
        botaoConfirmar = findViewById(R.id.bt_confirmar_promocao);
        botaoLimpar = findViewById(R.id.bt_limpar_promocao);
        botaoCancelar = findViewById(R.id.bt_cancelar_promocao);
        campoTexto = findViewById(R.id.et_texto_promocao);

        toolbar.setTitle("Definir propaganda");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // Called every time here, unlike the screens that load the id only when it is empty, and
        // before the name is shown.
        AppUtils.loadEstablishmentId(
                getApplicationContext());

        tvNomeLavaJato.setText(AppConfig.nomeFantasia);

        botaoConfirmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces counts as empty and shows the
                // warning instead of closing.
                textoPromocao = TextFieldUtils.getTrimmedText(campoTexto);

                if (textoPromocao.isEmpty()) {
                    Toast.makeText(TextoPropagandaActivity.this, "É preciso definir o texto da promoção", Toast.LENGTH_LONG).show();
                }
                else {
                    Intent i = new Intent();
                    i.putExtra("msgPromocao", textoPromocao);
                    setResult(RESULT_OK, i);
                    finish();
                }

            }
        });

        botaoLimpar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only resets the field; nothing goes back to the caller until confirm or cancel.
                campoTexto.setText("");
            }
        });

        botaoCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are attached, so the caller should check the result code before
                // reading any.
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
            }
        });
    }
}
