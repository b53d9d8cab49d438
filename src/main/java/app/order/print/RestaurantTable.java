/*
 * Describes a table by number, linked account id, customer count and availability flag, all
 * changeable through setters.
 */
package app.order.print;

public final class RestaurantTable {

    private int numero;

    private String idConta;

    private int numeroClientes;

    private boolean disponivel;

    /**
     * Leaves disponivel false, so a table made this way reads as unavailable until
     * setDisponivel(true) is called.
     */
    public RestaurantTable() {
    }

    @Override
    public String toString() {
        return "Mesa{" +
                "numero=" + numero +
                ", idConta='" + idConta + '\'' +
                ", numeroClientes=" + numeroClientes +
                ", disponivel=" + disponivel +
                '}';
    }

    /**
     * Unlike the no-argument form, marks the table available: new RestaurantTable(5) gives numero
     * 5, disponivel true, idConta null and numeroClientes 0.
     */
    public RestaurantTable(int numero) {
        this.numero = numero;
        this.disponivel = true;
    }

    public String getIdConta() {
        return idConta;
    }

    public int getNumero() {
        return numero;
    }

    public int getNumeroClientes() {
        return numeroClientes;
    }

    public boolean isDisponivel() {
        return disponivel;
    }

    public void setDisponivel(boolean disponivel) {
        this.disponivel = disponivel;
    }

    public void setIdConta(String idConta) {
        this.idConta = idConta;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setNumeroClientes(int numeroClientes) {
        this.numeroClientes = numeroClientes;
    }
}
