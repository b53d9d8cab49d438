/*
 * Holds an email and a password (senha) as plain bean properties; nothing here checks, trims or
 * hides either value.
 */
package app.order.print;

public final class LoginCredentials {
    private String email;
    private String senha;

    public LoginCredentials() {
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public String getSenha() {
        return this.senha;
    }

    public void setSenha(final String senha) {
        this.senha = senha;
    }
}
