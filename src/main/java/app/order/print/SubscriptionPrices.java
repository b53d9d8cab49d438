/*
 * Holds three int prices (anualTransferencia, mensalPlayStore and mensalTransferencia) with
 * getters, setters and a labelled toString. All three start at 0, and the setters accept any int
 * without checks.
 */
package app.order.print;

public final class SubscriptionPrices {

    private int anualTransferencia;
    private int mensalPlayStore;
    private int mensalTransferencia;

    @Override
    public String toString() {
        // Prints the two monthly values before the annual one, unlike the field order.
        return "ValoresAssinatura{" +
                "mensalPlayStore=" + mensalPlayStore +
                ", mensalTransferencia=" + mensalTransferencia +
                ", anualTransferencia=" + anualTransferencia +
                '}';
    }

    public int getAnualTransferencia() {
        return anualTransferencia;
    }

    public int getMensalPlayStore() {
        return mensalPlayStore;
    }

    public int getMensalTransferencia() {
        return mensalTransferencia;
    }

    public void setAnualTransferencia(int parametro) {
        this.anualTransferencia = parametro;
    }

    public void setMensalPlayStore(int parametro) {
        this.mensalPlayStore = parametro;
    }

    public void setMensalTransferencia(int parametro) {
        this.mensalTransferencia = parametro;
    }

}
