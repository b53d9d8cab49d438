/*
 * Single-value listener that rebuilds ActivityPrincipal's order collections from a three-level
 * snapshot of group, subgroup and order, then looks up each distinct account under contas. It adds
 * one OrderManager per order to clientesNovos and each account id to identificadoresClientes. It
 * then copies those ids into listaIdentificadores for indexed access and starts one
 * OpenOrderCheckCallback read per account. The activity's shared fields estoqueCallback and
 * pendenteQuery end up holding the last account's callback and query.
 */
package app.listeners;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import com.mellatra.meubarelanchonete.activity.ActivityPrincipal;

import app.order.print.OrderItem;
import app.sales.AppConstants;
import app.sales.OrderManager;
import app.data.FirebaseProvider;

// Anotações do callback:
// O callback recebe os pedidos agrupados em três níveis, guarda clientesNovos e identificadoresClientes,
// copia os identificadores para listaIdentificadores e registra um OpenOrderCheckCallback para cada conta;
// em seguida remove o último callback registrado de cada conta.
public final class ContasCallback implements ValueEventListener {
    public final ActivityPrincipal principal;

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot) {
        // All four collections are cleared first, so a repeated snapshot replaces their contents
        // instead of appending; listaPedidos is cleared here but not refilled.
        principal.identificadoresClientes.clear();
        principal.clientesNovos.clear();
        principal.listaIdentificadores.clear();
        principal.listaPedidos.clear();

        // Any exception, for example getValue returning null for an order node, stops the pass
        // silently and leaves the collections filled only up to that point.
        try {
            for (DataSnapshot grupo : dataSnapshot.getChildren()) {
                for (DataSnapshot subgrupo : grupo.getChildren()) {
                    for (DataSnapshot pedido : subgrupo.getChildren()) {
                        OrderItem item = pedido.getValue(OrderItem.class);

                        principal.clientesNovos.add(new OrderManager(item.getIdConta(), item.getId(), item.getIdItem()));
                        // When FecharCaixaClickListener creates identificadoresClientes, it is a
                        // HashSet, so three orders on one account yield a single id and a single
                        // lookup.
                        principal.identificadoresClientes.add(item.getIdConta());
                    }
                }
            }

            if (!principal.identificadoresClientes.isEmpty()) {
                for (String identificador : principal.identificadoresClientes) {
                    principal.listaIdentificadores.add(identificador);
                }

                // The bound comes from the set, and the list was just copied from it, so the two
                // sizes match and index stays inside listaIdentificadores.
                for (int index = 0; index < principal.identificadoresClientes.size(); ++index) {

                    principal.ultimaMensagem = principal.listaIdentificadores.get(index);


                    String contaId = principal.ultimaMensagem;
                    principal.estoqueCallback = new OpenOrderCheckCallback(principal, contaId);
                    principal.pendenteQuery =
                            FirebaseProvider.database()
                                    .child(AppConstants.establishmentId)
                                    .child("contas")
                                    .child(contaId);

                    principal.pendenteQuery.addListenerForSingleValueEvent(principal.estoqueCallback);
                }

                for (String identificador : principal.identificadoresClientes) {
                    principal.pendenteQuery =
                            FirebaseProvider.database()
                                    .child(AppConstants.establishmentId)
                                    .child("contas")
                                    .child(identificador);

                    principal.pendenteQuery.removeEventListener(principal.estoqueCallback);
                }
            }

        } catch (Exception ignored) {
        }

    }

    /**
     * Cancelled reads are ignored, so the collections keep whatever the last successful pass left
     * in them.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }

    public ContasCallback(ActivityPrincipal principal) {
        this.principal = principal;
    }
}
