/*
 * Shows the privacy policy screen. onCreate sets up the toolbar with its title and back icon,
 * makes it the action bar, and then loads the policy from an HTML file bundled in the app's assets
 * folder into the WebView, so the page comes from the APK rather than over the network.
 */
package com.mellatra.meubarelanchonete.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellatra.meubarelanchonete.R;

public class PoliticaPrivacidadeActivity extends AppCompatActivity {

    public WebView webView;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politica_privacidade);
        toolbar = findViewById(R.id.toolbar_politica_privacidade);
        webView = findViewById(R.id.wv_politica_privacidade);
        toolbar.setTitle("Política de Privacidade");
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        setSupportActionBar(toolbar);

        //Carregar o HTML a partir da pasta assets
        webView.loadUrl("file:///android_asset/politica_privacidade.html");
    }
}
