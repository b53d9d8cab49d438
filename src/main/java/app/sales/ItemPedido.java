/*
 * Pairs an item id with a quantity in public fields; the empty constructor leaves the id null and
 * the quantity zero.
 */
package app.sales;

public final class ItemPedido {
    public String itemId;
    public int quantity;

    public ItemPedido() {}

    public ItemPedido(String i, int qtd) {
        this.itemId = i;
        this.quantity = qtd;
    }

    @Override
    public String toString() {
        return "DadosItemAuxiliar{" +
                "id='" + itemId + '\'' +
                ", quantidade=" + quantity +
                '}';
    }
}
