/*
 * A plain data holder for a finished subscription. The empty constructor and the get/set pairs let
 * a serializer that works through bean properties both create it and read it. The three-argument
 * constructor fills every field at once.
 */
package model;

/**
 * A completed subscription purchase, written under "novosAssinantes/<estacionamento>".
 */
public final class NewSubscriber {
    private String estacionamento;
    private String purchaseToken;
    private String email;

    /**
     * Left empty so an instance can exist before its fields are set one by one, as a bean mapper
     * needs.
     */
    public NewSubscriber() {
    }

    /**
     * Fills all three fields; nothing is checked, so null values are stored as given.
     */
    public NewSubscriber(String estacionamento, String purchaseToken, String email) {
        this.estacionamento = estacionamento;
        this.purchaseToken = purchaseToken;
        this.email = email;
    }

    public String getEstacionamento() {
        return this.estacionamento;
    }

    public void setEstacionamento(final String estacionamento) {
        this.estacionamento = estacionamento;
    }

    public String getPurchaseToken() {
        return this.purchaseToken;
    }

    public void setPurchaseToken(final String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }
}
