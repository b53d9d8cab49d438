package app.order.print;

/**
 * A sequential-number counter ("contador", "contadorVendaBalcao", "contadorVendaDireta"):
 * the last number given out.
 */
public final class CaixaInfo {
    /**
     * Zero until setNumero runs; any long, negative included, is stored.
     */
    private long numero;

    public CaixaInfo() {
    }

    public long getNumero() {
        return this.numero;
    }

    public void setNumero(final long numero) {
        this.numero = numero;
    }
}
