/*
 * Plain bean for a supplier: a no-argument constructor and a getter and setter for each of its
 * five string fields, with no checks, so any field left unset stays null.
 */
package app.order.print;

/**
 * A supplier ("fornecedores/<id>").
 */
public final class Fornecedor {
    private String id;
    private String nome;
    private String descricao;
    private String telefone;
    /**
     * A second phone stored alongside telefone; neither phone is required or formatted here.
     */
    private String telefoneDois;

    public Fornecedor() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getNome() {
        return this.nome;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return this.descricao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public String getTelefone() {
        return this.telefone;
    }

    public void setTelefone(final String telefone) {
        this.telefone = telefone;
    }

    public String getTelefoneDois() {
        return this.telefoneDois;
    }

    public void setTelefoneDois(final String telefoneDois) {
        this.telefoneDois = telefoneDois;
    }
}
