/*
 * Links an account id, an order id and an item id in public fields, with equality based on the
 * account id alone.
 */
package app.sales;

public final class OrderManager {
    public String accountId;
    public String orderId;
    public String itemId;

    public OrderManager() {}

    public OrderManager(String idConta, String idPedido, String idItem) {
        accountId = idConta;
        this.orderId = idPedido;
        this.itemId = idItem;
    }

    @Override
    public boolean equals(Object obj) {
        OrderManager contaPedidoItem = (OrderManager) obj;
        // Order and item ids are ignored, so (A1, P1, I1) equals (A1, P2, I9) because both share
        // account A1.
        return this.accountId.equals(contaPedidoItem.accountId);
    }

    @Override
    public String toString() {
        return "ContaPedidoItem{" +
                "idConta='" + accountId + '\'' +
                ", idPedido='" + orderId + '\'' +
                ", idItem='" + itemId + '\'' +
                '}';
    }
}
