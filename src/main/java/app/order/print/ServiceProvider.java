/*
 * Plain bean for a service provider, shaped like Fornecedor with the same five string fields; it
 * has no logic and every field is null until set.
 */
package app.order.print;

/**
 * A service provider ("prestadoresDeServico/<id>").
 */
public final class ServiceProvider {
    /**
     * id is a String set by the caller; nothing here generates or checks it.
     */
    private String id;
    private String nome;
    private String descricao;
    private String telefone;
    /**
     * Second phone; telefone and telefoneDois are stored independently.
     */
    private String telefoneDois;

    public ServiceProvider() {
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
