/*
 * Plain mutable holder for a category's id, name and enabled flag, filled through setters and
 * printed by toString; unlike CashRegister and Customer, it is not Parcelable.
 */
package app.order.print;

public final class Category {
    /**
     * Fixed id and name pair that no method in this class uses. habilitado defaults to false on a
     * new instance.
     */
    public static final String SEM_CATEGORIA_ID = "2021082214000010";
    public static final String SEM_CATEGORIA = "Sem categoria";
    private String id;
    private String nome;
    private boolean habilitado;

    @Override
    public String toString() {
        return "Categoria{"
                + "id='" + this.id + '\''
                + ", nome='" + this.nome + '\''
                + ", habilitado=" + this.habilitado
                + '}';
    }

    public String getId() {
        return this.id;
    }

    public String getNome() {
        return this.nome;
    }

    public boolean isHabilitado() {
        return this.habilitado;
    }

    public void setHabilitado(final boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }
}
