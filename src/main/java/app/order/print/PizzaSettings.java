/*
 * Describes six pizza sizes (Mini, Pequena, Media, Grande, Familia and Gigante), each with a tem
 * flag, a numeroFatias count and a numeroSabores count. The class is a plain holder with no
 * constructor and no validation: every flag starts false and every count starts at 0 until the
 * setters run, as StoreSetup does when it builds its defaults. toString walks the sizes from Mini
 * up to Gigante, three values per size.
 */
package app.order.print;

public final class PizzaSettings {

    /**
     * One tem flag per size. The flags are independent of the counts below, so a flag can be false
     * while its size keeps nonzero counts, as StoreSetup sets up for Grande, Familia and Gigante.
     */
    private boolean temPizzaFamilia;
    private boolean temPizzaGigante;
    private boolean temPizzaGrande;
    private boolean temPizzaMedia;
    private boolean temPizzaMini;
    private boolean temPizzaPequena;

    /**
     * One numeroFatias count per size. Any int is accepted, including 0 or a negative value, since
     * the setters store the value as given.
     */
    private int numeroFatiasPizzaFamilia;
    private int numeroFatiasPizzaGigante;
    private int numeroFatiasPizzaGrande;
    private int numeroFatiasPizzaMedia;
    private int numeroFatiasPizzaMini;
    private int numeroFatiasPizzaPequena;

    /**
     * One numeroSabores count per size, stored unchecked like the numeroFatias counts. Nothing
     * here ties a numeroSabores value to its numeroFatias value, so StoreSetup's Media default of
     * 4 and 2 and a reversed 2 and 4 are both accepted.
     */
    private int numeroSaboresPizzaFamilia;
    private int numeroSaboresPizzaGigante;
    private int numeroSaboresPizzaGrande;
    private int numeroSaboresPizzaMedia;
    private int numeroSaboresPizzaMini;
    private int numeroSaboresPizzaPequena;

    /**
     * Prints 18 values in size order (Mini, Pequena, Media, Grande, Familia, Gigante), each size
     * as tem, numeroFatias, numeroSabores. This differs from the alphabetical order of the fields
     * and accessors.
     */
    @Override
    public String toString() {
        return "ConfiguracoesPizzas{" +
                "temPizzaMini=" + temPizzaMini +
                ", numeroFatiasPizzaMini=" + numeroFatiasPizzaMini +
                ", numeroSaboresPizzaMini=" + numeroSaboresPizzaMini +
                ", temPizzaPequena=" + temPizzaPequena +
                ", numeroFatiasPizzaPequena=" + numeroFatiasPizzaPequena +
                ", numeroSaboresPizzaPequena=" + numeroSaboresPizzaPequena +
                ", temPizzaMedia=" + temPizzaMedia +
                ", numeroFatiasPizzaMedia=" + numeroFatiasPizzaMedia +
                ", numeroSaboresPizzaMedia=" + numeroSaboresPizzaMedia +
                ", temPizzaGrande=" + temPizzaGrande +
                ", numeroFatiasPizzaGrande=" + numeroFatiasPizzaGrande +
                ", numeroSaboresPizzaGrande=" + numeroSaboresPizzaGrande +
                ", temPizzaFamilia=" + temPizzaFamilia +
                ", numeroFatiasPizzaFamilia=" + numeroFatiasPizzaFamilia +
                ", numeroSaboresPizzaFamilia=" + numeroSaboresPizzaFamilia +
                ", temPizzaGigante=" + temPizzaGigante +
                ", numeroFatiasPizzaGigante=" + numeroFatiasPizzaGigante +
                ", numeroSaboresPizzaGigante=" + numeroSaboresPizzaGigante +
                '}';
    }

    /**
     * Accessors come in three alphabetical groups (numeroFatias, numeroSabores and tem), each with
     * one getter per size and matching setters further down.
     */
    public int getNumeroFatiasPizzaFamilia() {
        return numeroFatiasPizzaFamilia;
    }

    public int getNumeroFatiasPizzaGigante() {
        return numeroFatiasPizzaGigante;
    }

    public int getNumeroFatiasPizzaGrande() {
        return numeroFatiasPizzaGrande;
    }

    public int getNumeroFatiasPizzaMedia() {
        return numeroFatiasPizzaMedia;
    }

    public int getNumeroFatiasPizzaMini() {
        return numeroFatiasPizzaMini;
    }

    public int getNumeroFatiasPizzaPequena() {
        return numeroFatiasPizzaPequena;
    }

    public int getNumeroSaboresPizzaFamilia() {
        return numeroSaboresPizzaFamilia;
    }

    public int getNumeroSaboresPizzaGigante() {
        return numeroSaboresPizzaGigante;
    }

    public int getNumeroSaboresPizzaGrande() {
        return numeroSaboresPizzaGrande;
    }

    public int getNumeroSaboresPizzaMedia() {
        return numeroSaboresPizzaMedia;
    }

    public int getNumeroSaboresPizzaMini() {
        return numeroSaboresPizzaMini;
    }

    public int getNumeroSaboresPizzaPequena() {
        return numeroSaboresPizzaPequena;
    }

    /**
     * Boolean getters use the is prefix, so JavaBeans-style tools see properties named
     * temPizzaFamilia and so on.
     */
    public boolean isTemPizzaFamilia() {
        return temPizzaFamilia;
    }

    public boolean isTemPizzaGigante() {
        return temPizzaGigante;
    }

    public boolean isTemPizzaGrande() {
        return temPizzaGrande;
    }

    public boolean isTemPizzaMedia() {
        return temPizzaMedia;
    }

    public boolean isTemPizzaMini() {
        return temPizzaMini;
    }

    public boolean isTemPizzaPequena() {
        return temPizzaPequena;
    }

    /**
     * Setters mirror the getters in the same three groups and overwrite without checks, so a
     * setter for one size never touches another size.
     */
    public void setNumeroFatiasPizzaFamilia(int parametro) {
        this.numeroFatiasPizzaFamilia = parametro;
    }

    public void setNumeroFatiasPizzaGigante(int parametro) {
        this.numeroFatiasPizzaGigante = parametro;
    }

    public void setNumeroFatiasPizzaGrande(int parametro) {
        this.numeroFatiasPizzaGrande = parametro;
    }

    public void setNumeroFatiasPizzaMedia(int parametro) {
        this.numeroFatiasPizzaMedia = parametro;
    }

    public void setNumeroFatiasPizzaMini(int parametro) {
        this.numeroFatiasPizzaMini = parametro;
    }

    public void setNumeroFatiasPizzaPequena(int parametro) {
        this.numeroFatiasPizzaPequena = parametro;
    }

    public void setNumeroSaboresPizzaFamilia(int parametro) {
        this.numeroSaboresPizzaFamilia = parametro;
    }

    public void setNumeroSaboresPizzaGigante(int parametro) {
        this.numeroSaboresPizzaGigante = parametro;
    }

    public void setNumeroSaboresPizzaGrande(int parametro) {
        this.numeroSaboresPizzaGrande = parametro;
    }

    public void setNumeroSaboresPizzaMedia(int parametro) {
        this.numeroSaboresPizzaMedia = parametro;
    }

    public void setNumeroSaboresPizzaMini(int parametro) {
        this.numeroSaboresPizzaMini = parametro;
    }

    public void setNumeroSaboresPizzaPequena(int parametro) {
        this.numeroSaboresPizzaPequena = parametro;
    }

    public void setTemPizzaFamilia(boolean parametro) {
        this.temPizzaFamilia = parametro;
    }

    public void setTemPizzaGigante(boolean parametro) {
        this.temPizzaGigante = parametro;
    }

    public void setTemPizzaGrande(boolean parametro) {
        this.temPizzaGrande = parametro;
    }

    public void setTemPizzaMedia(boolean parametro) {
        this.temPizzaMedia = parametro;
    }

    public void setTemPizzaMini(boolean parametro) {
        this.temPizzaMini = parametro;
    }

    public void setTemPizzaPequena(boolean parametro) {
        this.temPizzaPequena = parametro;
    }

}
