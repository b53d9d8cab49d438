/*
 * Copies the pizza section of the settings node into AppConfig.settings whenever that node
 * changes. If no settings object can be read, the previous value stays in place.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.ConfiguracoesPizzaActivity;

import app.config.AppConfig;
import app.order.print.Configuracoes;

public final class PizzaConfigListener implements ValueEventListener {
    public final ConfiguracoesPizzaActivity activity;

    public PizzaConfigListener(final ConfiguracoesPizzaActivity configuracoesPizzaActivity) {
        activity = configuracoesPizzaActivity;
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        // A missing settings node gives null here.
        final Configuracoes configuracoes = snapshot.getValue(Configuracoes.class);
        if (configuracoes == null) {
            return;
        }
        // Only the pizza options are kept here. PrincipalConfigLoader writes the same AppConfig
        // field along with all other settings, so whichever listener fires last wins.
        AppConfig.settings = configuracoes.getConfiguracoesPizzas();
    }

    @Override
    public void onCancelled(final DatabaseError error) {}
}
