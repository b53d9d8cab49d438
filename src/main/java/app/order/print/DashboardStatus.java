/*
 * Groups eight integer counters for a dashboard into one object that the caller builds and then
 * reads through getters. The four-argument constructor fills only ocupacao, mesasOcupadas,
 * pedidosEmPreparo and pedidosAguardandoEntrega. The delivery, low-stock and review counters stay
 * 0 until their setters run. The class has no Parcelable support and no validation.
 */
package app.order.print;

public final class DashboardStatus {
    /**
     * Every counter is an int that defaults to 0, so a zero reading cannot be told apart from a
     * value that was never set.
     */
    private int ocupacao;
    private int mesasOcupadas;
    private int pedidosEmPreparo;
    private int pedidosAguardandoEntrega;
    private int pedidosDelivery;
    private int pedidosDeliverySairamEntrega;
    private int qtdProdutosEstoqueBaixo;
    private int qtdRevisoesProgramadas;

    /**
     * Leaves all eight counters at 0.
     */
    public DashboardStatus() {
    }

    @Override
    public String toString() {
        return "Status{"
                + "ocupacao=" + this.ocupacao
                + ", mesasOcupadas=" + this.mesasOcupadas
                + ", pedidosEmPreparo=" + this.pedidosEmPreparo
                + ", pedidosAguardandoEntrega=" + this.pedidosAguardandoEntrega
                + ", pedidosDelivery=" + this.pedidosDelivery
                + ", pedidosDeliverySairamEntrega=" + this.pedidosDeliverySairamEntrega
                + ", qtdProdutosEstoqueBaixo=" + this.qtdProdutosEstoqueBaixo
                + ", qtdRevisoesProgramadas=" + this.qtdRevisoesProgramadas
                + '}';
    }

    /**
     * Takes the four counters in field declaration order. For example, new DashboardStatus(75, 6,
     * 3, 2) gives ocupacao 75, mesasOcupadas 6, pedidosEmPreparo 3 and pedidosAguardandoEntrega 2.
     * toString then still shows pedidosDelivery=0, and the other three remaining counters as 0.
     */
    public DashboardStatus(final int ocupacao,
                           final int mesasOcupadas,
                           final int pedidosEmPreparo,
                           final int pedidosAguardandoEntrega) {

        // No range is enforced: any int is accepted, including negative values and values for
        // ocupacao above 100.
        this.ocupacao = ocupacao;
        this.mesasOcupadas = mesasOcupadas;
        this.pedidosEmPreparo = pedidosEmPreparo;
        this.pedidosAguardandoEntrega = pedidosAguardandoEntrega;
    }

    public int getMesasOcupadas() {
        return mesasOcupadas;
    }

    public int getOcupacao() {
        return ocupacao;
    }

    public int getPedidosAguardandoEntrega() {
        return pedidosAguardandoEntrega;
    }

    public int getPedidosDelivery() {
        return pedidosDelivery;
    }

    public int getPedidosDeliverySairamEntrega() {
        return pedidosDeliverySairamEntrega;
    }

    public int getPedidosEmPreparo() {
        return pedidosEmPreparo;
    }

    public int getQtdProdutosEstoqueBaixo() {
        return qtdProdutosEstoqueBaixo;
    }

    public int getQtdRevisoesProgramadas() {
        return qtdRevisoesProgramadas;
    }

    public void setMesasOcupadas(final int mesasOcupadas) {
        this.mesasOcupadas = mesasOcupadas;
    }

    public void setOcupacao(final int ocupacao) {
        this.ocupacao = ocupacao;
    }

    public void setPedidosAguardandoEntrega(final int pedidosAguardandoEntrega) {
        this.pedidosAguardandoEntrega = pedidosAguardandoEntrega;
    }

    public void setPedidosDelivery(final int pedidosDelivery) {
        this.pedidosDelivery = pedidosDelivery;
    }

    public void setPedidosDeliverySairamEntrega(final int pedidosDeliverySairamEntrega) {
        this.pedidosDeliverySairamEntrega = pedidosDeliverySairamEntrega;
    }

    public void setPedidosEmPreparo(final int pedidosEmPreparo) {
        this.pedidosEmPreparo = pedidosEmPreparo;
    }

    public void setQtdProdutosEstoqueBaixo(final int qtdProdutosEstoqueBaixo) {
        this.qtdProdutosEstoqueBaixo = qtdProdutosEstoqueBaixo;
    }

    public void setQtdRevisoesProgramadas(final int qtdRevisoesProgramadas) {
        this.qtdRevisoesProgramadas = qtdRevisoesProgramadas;
    }
}
