/*
 * Holds one pizza entry as a mutable bean: its id, idPedido, a single sabores string, size, notes,
 * sale value and cost. With no explicit constructor, fields start null or 0.0 and are set one by
 * one, and the getters return them unchanged.
 */
package app.order.print;

public final class PizzaOrder {

    private double custo;

    /**
     * valor and custo are independent fields; neither is derived from tamanho or sabores.
     */
    private double valor;

    private String id;

    private String idPedido;

    private String observacoes;

    /**
     * All flavours share one String that this class never splits or joins, so its separator is
     * whatever the code setting it uses.
     */
    private String sabores;

    private String tamanho;

    /**
     * Labelled PedidoPizza, with string fields shown in single quotes.
     */
    @Override
    public String toString() {
        return "PedidoPizza{" +
                "id='" + id + '\'' +
                ", idPedido='" + idPedido + '\'' +
                ", sabores='" + sabores + '\'' +
                ", tamanho='" + tamanho + '\'' +
                ", observacoes='" + observacoes + '\'' +
                ", valor=" + valor +
                ", custo=" + custo +
                '}';
    }

    public double getCusto() {
        return custo;
    }

    public String getId() {
        return id;
    }

    public String getIdPedido() {
        return idPedido;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public String getSabores() {
        return sabores;
    }

    public String getTamanho() {
        return tamanho;
    }

    public double getValor() {
        return valor;
    }

    public void setCusto(double custo) {
        this.custo = custo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public void setSabores(String sabores) {
        this.sabores = sabores;
    }

    public void setTamanho(String tamanho) {
        this.tamanho = tamanho;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }
}
