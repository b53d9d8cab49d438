/*
 * Carries a user's name, login, establishment name and establishment id as plain mutable fields.
 * The no-argument constructor leaves the Strings null and the id 0, while the four-argument one
 * fills all four at once.
 */
package app.order.print;

public final class RemovedUser {
    private String nome;
    private String login;
    private String nomeEstabelecimento;
    private int idEstabelecimento;

    public RemovedUser() {
    }

    @Override
    public String toString() {
        // The output starts with the label UsuarioRemovido rather than the class name, so searches
        // in logged text have to use that label.
        return "UsuarioRemovido{nome='" + this.nome + '\'' + ", login='" + this.login + '\'' + ", nomeEstabelecimento='" + this.nomeEstabelecimento + '\'' + ", idEstabelecimento=" + this.idEstabelecimento + '}';
    }

    /**
     * The arguments are stored in the order given, with no checks. Swapping nome and login
     * compiles, since both are Strings, but stores them in the wrong fields.
     */
    public RemovedUser(String nome, String login, String nomeEstabelecimento, int idEstabelecimento) {
        this.nome = nome;
        this.login = login;
        this.nomeEstabelecimento = nomeEstabelecimento;
        this.idEstabelecimento = idEstabelecimento;
    }

    public int getIdEstabelecimento() {
        return this.idEstabelecimento;
    }

    public String getLogin() {
        return this.login;
    }

    public String getNome() {
        return this.nome;
    }

    public String getNomeEstabelecimento() {
        return this.nomeEstabelecimento;
    }

    public void setIdEstabelecimento(int idEstabelecimento) {
        this.idEstabelecimento = idEstabelecimento;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeEstabelecimento(String nomeEstabelecimento) {
        this.nomeEstabelecimento = nomeEstabelecimento;
    }
}
