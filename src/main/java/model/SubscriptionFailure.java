/*
 * Holds one failed subscription attempt as a bean with get/set pairs. It adds an id to the
 * establishment, reason and e-mail fields.
 */
package model;

/**
 * A subscription that did not go through, written under "novosAindaNaoAssinantes/<id>".
 */
public final class SubscriptionFailure {
    private String id;
    private String estacionamento;
    /**
     * The reason text; in the subscription screen test it holds the billing response name, such as
     * USER_CANCELED.
     */
    private String motivo;
    private String email;

    public SubscriptionFailure() {
    }

    /**
     * Leaves id null; it is only filled by a later setId call.
     */
    public SubscriptionFailure(String estacionamento, String motivo, String email) {
        this.estacionamento = estacionamento;
        this.motivo = motivo;
        this.email = email;
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getEstacionamento() {
        return this.estacionamento;
    }

    public void setEstacionamento(final String estacionamento) {
        this.estacionamento = estacionamento;
    }

    public String getMotivo() {
        return this.motivo;
    }

    public void setMotivo(final String motivo) {
        this.motivo = motivo;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }
}
