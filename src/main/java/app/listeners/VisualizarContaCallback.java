package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.VisualizarContaResumidaActivity;

import app.order.print.BillItem;

// Anotações do callback:
// O callback recebe os itens do Firebase, monta uma lista de BillItem, soma o valor total
// da conta e atualiza a tela com o resumo da conta.
public final class VisualizarContaCallback implements ValueEventListener {
    public final VisualizarContaResumidaActivity activity;
    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // Total and list are reset first, so repeated snapshots replace the bill instead of adding
        // to it.
        VisualizarContaResumidaActivity current = this.activity;
        current.total = 0.0D;
        current.orders.clear();

        for (DataSnapshot child : dataSnapshot.getChildren()) {
            BillItem item = child.getValue(BillItem.class);
            this.activity.orders.add(item);
            // Each item's own total is summed. For example, 12.50 and 7.00 show as 19.50.
            this.activity.total += item.getValorTotal();
        }

        current = this.activity;
        current.adapter.notifyDataSetChanged();
        VisualizarContaResumidaActivity target = this.activity;
        // Two decimals in the screen's locale, so the separator follows that locale.
        target.totalValueView.setText(String.format(target.locale, "%.2f", new Object[]{this.activity.total}));
    }
    @Override
    public final void onCancelled(DatabaseError error) {
    }
    public VisualizarContaCallback(VisualizarContaResumidaActivity activity) {
        this.activity = activity;
    }
}
