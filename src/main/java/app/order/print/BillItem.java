/*
 * Holds one line of a bill as plain mutable fields: id and name, unit type, quantity, unit and
 * total cost, unit and total sale value, weight, and two flags for pizza and charging by weight.
 * Values go in through the all-arguments constructor or the setters and come back unchanged
 * through the getters, and nothing here computes or checks one field from another.
 */
package app.order.print;

public final class BillItem {

    /**
     * Totals are stored as given, not derived: an item built with quantidade 2, valorUnitario 5.0
     * and valorTotal 0.0 returns 0.0 from getValorTotal, so whoever fills the item must keep
     * totals consistent with unit values.
     */
    private double custoTotal;

    private double custoUnitario;

    private String id;

    private String nome;

    private double peso;

    private int quantidade;

    private String tipoUnidade;

    private double valorTotal;

    private double valorUnitario;

    private boolean pizza;

    private boolean cobrancaPorPeso;

    /**
     * Leaves strings null, numbers 0 and both flags false until the setters are called.
     */
    public BillItem() {
    }

    /**
     * Output is labelled ItemFecharConta and lists fields in its own fixed order rather than
     * declaration order; null strings print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ItemFecharConta{" +
                "id='" + id + '\'' +
                ", nome='" + nome + '\'' +
                ", tipoUnidade='" + tipoUnidade + '\'' +
                ", quantidade=" + quantidade +
                ", custoUnitario=" + custoUnitario +
                ", custoTotal=" + custoTotal +
                ", valorUnitario=" + valorUnitario +
                ", valorTotal=" + valorTotal +
                ", peso=" + peso +
                ", pizza=" + pizza +
                ", cobrancaPorPeso=" + cobrancaPorPeso +
                '}';
    }

    /**
     * Five double parameters follow one another in the order custoUnitario, custoTotal,
     * valorUnitario, valorTotal, peso, so swapped arguments compile without error and show up only
     * in the stored values.
     */
    public BillItem(String id, String nome, String tipoUnidade, int quantidade, double custoUnitario, double custoTotal, double valorUnitario, double valorTotal, double peso, boolean pizza, boolean cobrancaPorPeso) {
        this.id = id;
        this.nome = nome;
        this.tipoUnidade = tipoUnidade;
        this.quantidade = quantidade;
        this.custoUnitario = custoUnitario;
        this.custoTotal = custoTotal;
        this.valorUnitario = valorUnitario;
        this.valorTotal = valorTotal;
        this.peso = peso;
        this.pizza = pizza;
        this.cobrancaPorPeso = cobrancaPorPeso;
    }

    public double getCustoTotal() {
        return custoTotal;
    }

    public double getCustoUnitario() {
        return custoUnitario;
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public double getPeso() {
        return peso;
    }

    public int getQuantidade() {
        return quantidade;
    }

    public String getTipoUnidade() {
        return tipoUnidade;
    }

    public double getValorTotal() {
        return valorTotal;
    }

    public double getValorUnitario() {
        return valorUnitario;
    }

    public boolean isCobrancaPorPeso() {
        return cobrancaPorPeso;
    }

    public boolean isPizza() {
        return pizza;
    }

    public void setCobrancaPorPeso(boolean cobrancaPorPeso) {
        this.cobrancaPorPeso = cobrancaPorPeso;
    }

    public void setCustoTotal(double custoTotal) {
        this.custoTotal = custoTotal;
    }

    public void setCustoUnitario(double custoUnitario) {
        this.custoUnitario = custoUnitario;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setPizza(boolean pizza) {
        this.pizza = pizza;
    }

    public void setQuantidade(int quantidade) {
        this.quantidade = quantidade;
    }

    public void setTipoUnidade(String tipoUnidade) {
        this.tipoUnidade = tipoUnidade;
    }

    public void setValorTotal(double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public void setValorUnitario(double valorUnitario) {
        this.valorUnitario = valorUnitario;
    }
}
