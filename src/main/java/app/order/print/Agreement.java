/*
 * Carries a nome, a contact name, a contact phone and a start date, with plain getters and setters
 * and a labelled toString for logging. It has no constructor of its own, so every field is null
 * until it is set.
 */
package app.order.print;

import java.util.Date;

public final class Agreement {

    /**
     * Stored and returned as the same mutable Date reference, so changing the returned object also
     * changes this record.
     */
    private Date dataInicio;
    private String nome;
    private String nomeContato;
    private String telefoneContato;

    @Override
    public String toString() {
        return "Convenio{" +
                "nome='" + nome + '\'' +
                ", nomeContato='" + nomeContato + '\'' +
                ", telefoneContato='" + telefoneContato + '\'' +
                ", dataInicio=" + dataInicio +
                '}';
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeContato() {
        return nomeContato;
    }

    public String getTelefoneContato() {
        return telefoneContato;
    }

    public void setDataInicio(Date parametro) {
        this.dataInicio = parametro;
    }

    public void setNome(String parametro) {
        this.nome = parametro;
    }

    public void setNomeContato(String parametro) {
        this.nomeContato = parametro;
    }

    public void setTelefoneContato(String parametro) {
        this.telefoneContato = parametro;
    }

}
