/*
 * Holds two mutable strings, endereco and cidade, filled by the constructor or the setters; the
 * no-argument constructor leaves both null.
 */
package app.order.print;

public final class Address {

    private String cidade;

    private String endereco;

    public Address() {
    }

    /**
     * Takes endereco first and cidade second, which is the reverse of the field order above.
     */
    public Address(String parametroEndereco, String parametroCidade) {
        this.endereco = parametroEndereco;
        this.cidade = parametroCidade;
    }

    public String getCidade() {
        return cidade;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setCidade(String parametro) {
        this.cidade = parametro;
    }

    public void setEndereco(String parametro) {
        this.endereco = parametro;
    }

}
