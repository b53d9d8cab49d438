/*
 * Stores a subscription record's expiry date, developer payload, order id, status text and yearly
 * and monthly values, with plain getters and setters and no other logic.
 */
package app.order.print;

public final class SubscriptionPurchase {

    /**
     * dataExpiracao and statusAssinatura are plain text; nothing here parses the date or checks
     * the status against fixed values.
     */
    private String dataExpiracao;

    private String developerPayload;

    private String orderId;

    private String statusAssinatura;

    /**
     * Both values are whole ints that default to 0 when never set, and this class does not state
     * their unit.
     */
    private int valorAnual;

    private int valorMensal;

    public String getDataExpiracao() {
        return dataExpiracao;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStatusAssinatura() {
        return statusAssinatura;
    }

    public int getValorAnual() {
        return valorAnual;
    }

    public int getValorMensal() {
        return valorMensal;
    }

    public void setDataExpiracao(String dataExpiracao) {
        this.dataExpiracao = dataExpiracao;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStatusAssinatura(String statusAssinatura) {
        this.statusAssinatura = statusAssinatura;
    }

    public void setValorAnual(int valorAnual) {
        this.valorAnual = valorAnual;
    }

    public void setValorMensal(int valorMensal) {
        this.valorMensal = valorMensal;
    }
}
