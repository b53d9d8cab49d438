package app.ui;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import app.data.FirebaseProvider;
import app.order.print.BillItem;
import app.order.print.Produto;
import app.order.print.Tab;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.ItemPedido;

/**
 * Reverses one account in the cash history: gives sold quantities back to stock, lowers the cash
 * totals, and deletes the account's history records.
 */
public final class ListaDadosHistorico implements ValueEventListener {

    public final HistoricoAdapter box;
    public final Tab caixa;

    public ListaDadosHistorico(HistoricoAdapter box, final Tab caixa) {
        this.box = box;
        this.caixa = caixa;
    }

    @Override
    public void onDataChange(final DataSnapshot snapshot) {
        // Pizzas and entries without an id are skipped, so only plain products are given back to
        // stock.
        for (final DataSnapshot ds : snapshot.getChildren()) {
            final BillItem itemPedidoPedidos = ds.getValue(BillItem.class);
            if (itemPedidoPedidos.getId() != null) {
                if (!itemPedidoPedidos.isPizza()) {//Se o item não for pizza então atualiza o estoque dele
                    //Na classe ItemPedido, o atributo "id" é a chave do produto e o atributo "quantidade" é o número de vezes que ele foi pedido
                    box.listaItens.add(new ItemPedido(itemPedidoPedidos.getId(), itemPedidoPedidos.getQuantidade()));
                }
            }
        }

        // The cash totals are read with a second listener; atualizarHistorico runs only after that
        // read completes.
        box.referenciaContas = FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoCaixaPedidos").child(caixa.getIdCaixa());

        box.referenciaContas.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(final DataSnapshot snapshot) {
                for (final DataSnapshot ds : snapshot.getChildren()) {
                    final BillItem itemPedidoPedidos = ds.getValue(BillItem.class);
                    box.listaRegistros.add(itemPedidoPedidos);
                }
                //Localiza os itens da lista itensPedidosConta se há itens desta lista na lista que mostra o histórico de pedidos,
                //e então se o item for encontrado então ele tem o estoque atualizado.
                atualizarHistorico(box.listaItens, box.listaRegistros, caixa.getIdCaixa());
            }

            @Override
            public void onCancelled(final DatabaseError error) {

            }
        });

        // Stock is updated right away with the collected items; it does not wait for the totals
        // read above.
        atualizarEstoque(box.listaItens);

        //Remove a conta do histórico de pedidos resumido
        FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoPedidosContasResumido").child(caixa.getIdCaixa().substring(6, 8)).child(caixa.getIdCaixa().substring(2, 4)).child(caixa.getIdCaixa().substring(0, 2)).child(caixa.getIdCaixa()).child(caixa.getId()).setValue(null);

        //Remove a conta do histórico de pedidos (conta completa)
        FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoPedidosContas").child(caixa.getIdCaixa().substring(6, 8)).child(caixa.getIdCaixa().substring(2, 4)).child(caixa.getIdCaixa().substring(0, 2)).child(caixa.getIdCaixa()).child(caixa.getId()).setValue(null);

        //Remove a conta de histórico de contas
        FirebaseProvider.getReference().child(AppConstants.establishmentId).child("historicoContas").child(caixa.getIdCaixaPagamento() != null ? caixa.getIdCaixaPagamento().substring(6, 8) : caixa.getIdCaixa().substring(6, 8)).child(caixa.getIdCaixaPagamento() != null ? caixa.getIdCaixaPagamento().substring(2, 4) : caixa.getIdCaixa().substring(2, 4)).child(caixa.getIdCaixaPagamento() != null ? caixa.getIdCaixaPagamento().substring(0, 2) : caixa.getIdCaixa().substring(0, 2)).child(caixa.getIdCaixaPagamento() != null ? caixa.getIdCaixaPagamento() : caixa.getIdCaixa()).child(caixa.getId()).setValue(null);
    }

    @Override
    public void onCancelled(final DatabaseError error) {

    }

    /**
     * For each sold item, the first matching cash record is lowered by the sold quantity. Example:
     * 5 recorded minus 2 sold leaves 3, and the totals become 3 times the unit value and unit
     * cost. A result of 0 or less deletes the record.
     */
    private void atualizarHistorico(ArrayList<ItemPedido> listaOrder, ArrayList<BillItem> ph, final String idCaixa) {
        //Itens comprados pelos clientes
        for (final ItemPedido ip : listaOrder) {
            //Itens do histórico de pedidos
            for (final BillItem registroCaixa : ph) {
                //Se o item do histórico de pedidos for igual ao item do pedido-conta, então atualize o registro
                if (ip.itemId.equals(registroCaixa.getId())) {
                    //Caso a quantidade do histórico de pedidos menos a quantidade vendida seja menor ou igual a zero...
                    int quantidadeAtualizada = registroCaixa.getQuantidade() - ip.quantity;
                    // The record keeps the new quantity, so a later line of the same item subtracts from it.
                    registroCaixa.setQuantidade(quantidadeAtualizada);
                    if (quantidadeAtualizada <= 0) {
                        //Remova o item do histórico de pedidos
                        ((DatabaseReference) box.historicoCaixa.referencia).child(idCaixa).child(registroCaixa.getId()).setValue(null);
                        break;
                    }
                    ((DatabaseReference) box.historicoCaixa.referencia).child(idCaixa).child(registroCaixa.getId()).child("quantidade").setValue(quantidadeAtualizada);
                    ((DatabaseReference) box.historicoCaixa.referencia).child(idCaixa).child(registroCaixa.getId()).child("valorTotal").setValue(registroCaixa.getValorUnitario() * (double) quantidadeAtualizada);
                    ((DatabaseReference) box.historicoCaixa.referencia).child(idCaixa).child(registroCaixa.getId()).child("custoTotal").setValue(registroCaixa.getCustoUnitario() * (double) quantidadeAtualizada);
                    break;
                }
            }
        }
    }

    /**
     * Adds each sold quantity back to the first product with the same id and saves it; ids with no
     * matching product are ignored.
     */
    private void atualizarEstoque(ArrayList<ItemPedido> ip) {
        //Itens comprados pelos clientes
        for (final ItemPedido itemPedido : ip) {
            //Itens do estoque de produtos
            for (final Produto item : AppState.items) {
                //Se o produto do estoque for o item pedido, devolve a quantidade ao estoque
                if (itemPedido.itemId.equals(item.getId())) {
                    item.setQuantidade(item.getQuantidade() + itemPedido.quantity);
                    box.gerenciadorImpressao.saveProductQuantity(item);
                    break;
                }
            }
        }
    }
}
