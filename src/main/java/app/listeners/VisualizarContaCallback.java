package app.listeners;

import com.mellatra.meubarelanchonete.activity.VisualizarContaResumidaActivity;

import app.order.print.BillItem;

// Anotações do callback:
// O callback recebe os itens do Firebase, monta uma lista de BillItem, soma o valor total
// da conta e atualiza a tela com o resumo da conta.
public final class VisualizarContaCallback implements y4.n_2 {
    public final VisualizarContaResumidaActivity activity;
    @Override
    public final void a(y4.a_2 dataSnapshot) {
        // Total and list are reset first, so repeated snapshots replace the bill instead of adding
        // to it.
        VisualizarContaResumidaActivity current = this.activity;
        current.total = 0.0D;
        current.orders.clear();

        for (y4.a_2 child : dataSnapshot.a()) {
            BillItem item = child.c(BillItem.class);
            this.activity.orders.add(item);
            // Each item's own total is summed. For example, 12.50 and 7.00 show as 19.50.
            this.activity.total += item.getValorTotal();
        }

        current = this.activity;
        current.adapter.notifyDataSetChanged();
        VisualizarContaResumidaActivity target = this.activity;
        // Two decimals in the screen's locale, so the separator follows that locale.
        target.totalText.setText(String.format(target.locale, "%.2f", new Object[]{this.activity.total}));
    }
    @Override
    public final void d(y4.b_2 error) {
    }
    public VisualizarContaCallback(VisualizarContaResumidaActivity activity) {
        this.activity = activity;
    }
}
