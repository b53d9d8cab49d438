/*
 * Recomputes the amount charged on a payment screen when clicked. It starts from the total minus
 * the discount, then adds a service fee and a per-person couvert, each only when its switch is on.
 * Each part is written into the tab, the couvert and change labels are refreshed, and per-person
 * values are updated last.
 */
package app.listeners;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.config.AppConfig;

public final class PagamentoRecalculateListener implements View.OnClickListener {
    public final PagamentoActivity activity;

    public PagamentoRecalculateListener(PagamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.valueAfterDiscount = activity.tab.getTotal() - activity.tab.getDesconto();
        activity.tab.setValorCobrado(activity.valueAfterDiscount);
        if (activity.serviceFeeSwitch.isChecked()) {
            // The fee is a percentage of valorCobrado, set to the discounted value just above; for
            // example, taxaServico 10 on 50.00 gives 5.00.
            activity.serviceFeeAmount = (AppConfig.taxaServico / 100.0) * activity.tab.getValorCobrado();
        } else {
            activity.serviceFeeAmount = 0;
        }
        activity.tab.setComissao(activity.serviceFeeAmount);
        if (activity.couvertSwitch.isChecked()) {
            // Couvert is per head, so 3 people at 8.0 each give 24.0.
            activity.couvertAmount = (double) activity.tab.getNumeroPessoas() * AppConfig.taxaCouvert;
        } else {
            activity.couvertAmount = 0;
        }

        activity.tab.setTaxaCouvert(activity.couvertAmount);
        activity.couvertText.setText("R$ " + String.format(activity.locale, "%.2f", activity.couvertAmount));
        // The final charge adds all three parts, so 50.00 + 5.00 + 24.00 gives 79.00.
        activity.tab.setValorCobrado(activity.valueAfterDiscount + activity.serviceFeeAmount + activity.couvertAmount);
        double troco = activity.tab.getValorRecebido() - activity.tab.getValorCobrado();
        // Change is shown as 0.00 whenever the amount received does not exceed the charge, so the
        // label is never negative.
        if (troco > 0) {
            activity.changeText.setText("R$ " + String.format(activity.locale, "%.2f", troco));
        } else {
            activity.changeText.setText("R$ " + String.format(activity.locale, "%.2f", 0.0));
        }
        // Runs last so per-person values are derived from the final charge.
        activity.updatePerPersonValues();
    }
}
