/*
 * Pairs a service name with a quantity in public fields; the no-argument constructor leaves the
 * name null and the quantity zero.
 */
package app.sales;

public final class ItemCount {
    public String serviceName;
    public int quantity;

    public ItemCount() {}

    public ItemCount(String serviceNome, int quantidade) {
        this.serviceName = serviceNome;
        this.quantity = quantidade;
    }

    @Override
    public String toString() {
        return "DadoHistorico{" +
                "nomeServico='" + serviceName + '\'' +
                ", quantidade=" + quantity +
                '}';
    }
}
