/*
 * Shows subscription prices passed in by intent and lets the user ask to subscribe over WhatsApp.
 * The button builds a message from AppState.establishmentId with accents removed and
 * AppState.cashierId. It hands the message and a fixed phone number to WhatsAppSender, and shows a
 * toast chosen by whether sendMessage returns true.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

import app.auth.WhatsAppSender;

import app.sales.ReceiptPrinter;
import app.sales.AppState;

public class PagarMenosActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public TextView valorAnualText;
    public TextView valorMensalText;
    public Button enviarWhatsappButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_menos);

        toolbar = findViewById(R.id.toolbar_pagar_menos);
        valorAnualText = findViewById(R.id.tv_valor_assinatura_anual);
        valorMensalText = findViewById(R.id.tv_valor_assinatura_mensal_transferencia);
        enviarWhatsappButton = findViewById(R.id.bt_enviar_msg_whatsapp);

        toolbar.setTitle("Assinatura");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        // A missing extra reads as 0, so the screen then shows "0".
        int valorAssinaturaAnual = getIntent().getIntExtra("valorAnual",0);
        int valorAssinaturaMensal = getIntent().getIntExtra("valorMensal",0);

        valorAnualText.setText(valorAssinaturaAnual+"");
        valorMensalText.setText(valorAssinaturaMensal+"");

        enviarWhatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String telefone = "5500000000000";
                // WhatsApp renders text between asterisks in bold, so the two labels stand out;
                // the user name and login are read from AppState at click time.
                String mensagem = "Oi, tudo bem?\n\n" +
                        "Gostaria de assinar o app Meu Bar e Lanchonete.\n\n" +
                        "*Nome de usuário:* " + ReceiptPrinter.removeAccents(AppState.establishmentId) + "\n" +
                        "*Login:* " + AppState.cashierId + "\n\n" +
                        "Obrigado!";

                // sendMessage's boolean only chooses which toast is shown; nothing is retried.
                if(WhatsAppSender.sendMessage(telefone, mensagem, PagarMenosActivity.this))
                    Toast.makeText(PagarMenosActivity.this, "Preparando WhatsApp para envio da mensagem...", Toast.LENGTH_SHORT).show();
                else
                    Toast.makeText(PagarMenosActivity.this, "Problema ao enviar mensagem", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
