/*
 * Closes a tab once a snapshot of all orders arrives, two levels deep: groups, then orders. Orders
 * for the activity's account are copied into historicoPedidosContas, and order groups are deleted.
 * The tab is then either stored as pending payment for the selected customer or marked paid and
 * passed to HistoricoSaver. In both cases it is removed from contas last. Nothing handles
 * onCancelled.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.mellatra.meubarelanchonete.activity.PagamentoActivity;

import app.order.print.OrderItem;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.config.AppConfig;
import app.data.FirebaseProvider;
import history.HistoricoSaver;

public final class PagamentoSaveListener implements ValueEventListener {

    public final PagamentoActivity activity;

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        HistoricoSaver historicoSaver = new HistoricoSaver();
        DatabaseReference historicoRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("historicoPedidosContas");
        DatabaseReference contasRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("contas");
        DatabaseReference pedidosRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pedidos");
        OrderItem orderItem = null;
        // Each outer child is a group of orders, and each inner child is one OrderItem.
        for (DataSnapshot pedidos : dataSnapshot.getChildren()) {
            for (DataSnapshot pedido : pedidos.getChildren()) {
                orderItem = pedido.getValue(OrderItem.class);
                // Orders with no idConta are not copied to the history.
                if (orderItem.getIdConta() != null) {
                    if (orderItem.getIdConta().equals(activity.accountId)) {
                        //grava o pedido da conta no histórico
                        String dia = AppConfig.caixa.getDataAbertura().substring(0, 2);
                        // The opening date is cut at fixed positions: day from characters 0 to 1,
                        // month from 3 to 4, and year from index 8 to the end. A date in any other
                        // layout gives wrong keys or throws.
                        String mes = AppConfig.caixa.getDataAbertura().substring(3, 5);
                        String ano = AppConfig.caixa.getDataAbertura().substring(8);
                        Tab conta = activity.tab;
                        String idCaixa2 = conta.getIdCaixa();
                        DatabaseReference historicoAnoRef = historicoRef.child(ano);
                        DatabaseReference historicoMesRef = historicoAnoRef.child(mes);
                        DatabaseReference historicoDiaRef = historicoMesRef.child(dia);
                        // History path is year/month/day/register id/tab id/order id/item id, and
                        // the order is saved at that leaf.
                        historicoDiaRef.child(idCaixa2).child(conta.getId()).child(orderItem.getId()).child(orderItem.getIdItem()).setValue(orderItem);
                    }
                }
            }
            //exclui o pedido
            if (orderItem != null && orderItem.getIdConta() != null && orderItem.getId() != null) {
                // This delete uses the last order read in the group and is not limited to the
                // activity's account. So any group whose last order has both ids loses that
                // order's node.
                pedidosRef.child(orderItem.getIdConta()).child(orderItem.getId()).setValue(null);
            }
        }
        //atualiza pagamento na conta
        PagamentoActivity pagamentoActivity = activity;
        // "Pay later" keeps the tab unpaid and files it under the customer; otherwise the tab is
        // settled now.
        if (pagamentoActivity.payLaterFlag) {
            activity.tab.setDataPagamento("");
            activity.tab.setHoraPagamento("");
            activity.tab.setPaga(false);
            DatabaseReference pagamentoPendenteRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("pagamentoPendente");
            // Pending tabs are keyed by customer id and then tab id, and the selected customer is
            // also saved under clientePagamentoPendente.
            pagamentoPendenteRef.child(activity.tab.getIdCliente()).child(activity.tab.getId()).setValue(activity.tab);
            DatabaseReference clientePagamentoPendenteRef = FirebaseProvider.getDatabase().child(AppConstants.establishmentId).child("clientePagamentoPendente");
            clientePagamentoPendenteRef.child(activity.selectedCustomer.getId()).setValue(activity.selectedCustomer);
        } else {
            // Payment date and time are copied from the closing fields, and the payment is charged
            // to the register currently in AppConfig.caixa.
            activity.tab.setDataPagamento(activity.tab.getDataFechamento());
            activity.tab.setHoraPagamento(activity.tab.getHoraFechamento());
            activity.tab.setPaga(true);
            activity.tab.setIdCaixaPagamento(AppConfig.caixa.getIdentificador());
            historicoSaver.save(activity.tab);
        }
        // This runs on both paths, so the open tab is always removed once the history or pending
        // copy has been written.
        contasRef.child(activity.tab.getId()).setValue(null);
    }

    public PagamentoSaveListener(PagamentoActivity activity) {
        super();
        this.activity = activity;
    }
}
