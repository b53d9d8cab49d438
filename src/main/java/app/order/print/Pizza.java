/*
 * Holds one pizza flavor's menu record as a mutable Android Parcelable. It has text fields, a
 * position, a type string, six size slots and five yes/no flags; each size slot pairs an offered
 * flag with a sale value and a cost. writeToParcel and the Parcel constructor form a matched pair
 * that stream every field in one fixed order, and CREATOR hands that constructor to the platform
 * when a parcel is read back. Everything else is plain field access with no checks and no derived
 * values.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

final public class Pizza implements Parcelable {

    /**
     * Possible values for tipoPizza; setTipoPizza does not compare against them, so any string,
     * null included, is stored unchanged.
     */
    public static final String SALGADA = "salgada";
    public static final String DOCE = "doce";

    /**
     * A text identifier; equals and hashCode are not overridden, so two Pizza objects with the
     * same id are still distinct to sets and maps.
     */
    private String id;
    private String sabor;
    /**
     * Stored as given with no range check; a new Pizza starts at 0.
     */
    private int posicao;
    private String descricao;
    private String tipoPizza;
    /**
     * Each size uses three fields: an offered flag, a sale value and a cost. They are set
     * independently, so a size flagged false can still carry amounts, and a new Pizza has every
     * flag false and every amount 0.0.
     */
    private boolean temTamanhoMini;
    private double valorTamanhoMini;
    private double custoTamanhoMini;
    private boolean temTamanhoPequeno;
    private double valorTamanhoPequeno;
    private double custoTamanhoPequeno;
    private boolean temTamanhoMedio;
    private double valorTamanhoMedio;
    private double custoTamanhoMedio;
    private boolean temTamanhoGrande;
    private double valorTamanhoGrande;
    private double custoTamanhoGrande;
    private boolean temTamanhoFamilia;
    private double valorTamanhoFamilia;
    private double custoTamanhoFamilia;
    private boolean temTamanhoGigante;
    private double valorTamanhoGigante;
    private double custoTamanhoGigante;
    /**
     * Standalone yes/no flags, each streamed as a single byte by writeToParcel.
     */
    private boolean foto;
    private boolean semGluten;
    private boolean semLactose;
    private boolean vegana;
    private boolean desativado;

    /**
     * Leaves every String null, every number zero and every flag false; callers fill fields
     * through the setters.
     */
    public Pizza() {
    }

    @Override
    public String toString() {
        // Prints every field, with strings wrapped in single quotes; for example, a default
        // instance begins Pizza{id='null', posicao=0, sabor='null'. The field order here is
        // independent of the parcel order.
        return "Pizza{" +
                "id='" + id + '\'' +
                ", posicao=" + posicao +
                ", sabor='" + sabor + '\'' +
                ", descricao='" + descricao + '\'' +
                ", tipoPizza='" + tipoPizza + '\'' +
                ", temTamanhoMini=" + temTamanhoMini +
                ", valorTamanhoMini=" + valorTamanhoMini +
                ", custoTamanhoMini=" + custoTamanhoMini +
                ", temTamanhoPequeno=" + temTamanhoPequeno +
                ", valorTamanhoPequeno=" + valorTamanhoPequeno +
                ", custoTamanhoPequeno=" + custoTamanhoPequeno +
                ", temTamanhoMedio=" + temTamanhoMedio +
                ", valorTamanhoMedio=" + valorTamanhoMedio +
                ", custoTamanhoMedio=" + custoTamanhoMedio +
                ", temTamanhoGrande=" + temTamanhoGrande +
                ", valorTamanhoGrande=" + valorTamanhoGrande +
                ", custoTamanhoGrande=" + custoTamanhoGrande +
                ", temTamanhoFamilia=" + temTamanhoFamilia +
                ", valorTamanhoFamilia=" + valorTamanhoFamilia +
                ", custoTamanhoFamilia=" + custoTamanhoFamilia +
                ", temTamanhoGigante=" + temTamanhoGigante +
                ", valorTamanhoGigante=" + valorTamanhoGigante +
                ", custoTamanhoGigante=" + custoTamanhoGigante +
                ", foto=" + foto +
                ", semGluten=" + semGluten +
                ", semLactose=" + semLactose +
                ", vegana=" + vegana +
                ", desativado=" + desativado +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and primitives, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is the parcel format. The Parcel constructor must read the same
        // types in the same order, so a field added or moved here must change there at the same
        // position, or every later read shifts onto the wrong bytes. The flags argument is not
        // used.
        dest.writeString(this.id);
        dest.writeString(this.sabor);
        dest.writeInt(this.posicao);
        dest.writeString(this.descricao);
        dest.writeString(this.tipoPizza);
        // Booleans go out as a byte, 1 for true and 0 for false; the reader maps any nonzero byte
        // to true.
        dest.writeByte((byte) (this.temTamanhoMini ? 1 : 0));
        dest.writeDouble(this.valorTamanhoMini);
        dest.writeDouble(this.custoTamanhoMini);
        dest.writeByte((byte) (this.temTamanhoPequeno ? 1 : 0));
        dest.writeDouble(this.valorTamanhoPequeno);
        dest.writeDouble(this.custoTamanhoPequeno);
        dest.writeByte((byte) (this.temTamanhoMedio ? 1 : 0));
        dest.writeDouble(this.valorTamanhoMedio);
        dest.writeDouble(this.custoTamanhoMedio);
        dest.writeByte((byte) (this.temTamanhoGrande ? 1 : 0));
        dest.writeDouble(this.valorTamanhoGrande);
        dest.writeDouble(this.custoTamanhoGrande);
        dest.writeByte((byte) (this.temTamanhoFamilia ? 1 : 0));
        dest.writeDouble(this.valorTamanhoFamilia);
        dest.writeDouble(this.custoTamanhoFamilia);
        dest.writeByte((byte) (this.temTamanhoGigante ? 1 : 0));
        dest.writeDouble(this.valorTamanhoGigante);
        dest.writeDouble(this.custoTamanhoGigante);
        // The five standalone flags follow the last size group in this order: foto, semGluten,
        // semLactose, vegana, desativado.
        dest.writeByte((byte) (this.foto ? 1 : 0));
        dest.writeByte((byte) (this.semGluten ? 1 : 0));
        dest.writeByte((byte) (this.semLactose ? 1 : 0));
        dest.writeByte((byte) (this.vegana ? 1 : 0));
        dest.writeByte((byte) (this.desativado ? 1 : 0));
    }

    /**
     * Rebuilds a Pizza by reading back, one for one, what writeToParcel wrote; a null string
     * written by writeString reads back as null.
     */
    public Pizza(Parcel in) {
        this.id = in.readString();
        this.sabor = in.readString();
        this.posicao = in.readInt();
        this.descricao = in.readString();
        this.tipoPizza = in.readString();
        // Each size group is read as flag byte, then value, then cost, matching the write side.
        this.temTamanhoMini = in.readByte() != 0;
        this.valorTamanhoMini = in.readDouble();
        this.custoTamanhoMini = in.readDouble();
        this.temTamanhoPequeno = in.readByte() != 0;
        this.valorTamanhoPequeno = in.readDouble();
        this.custoTamanhoPequeno = in.readDouble();
        this.temTamanhoMedio = in.readByte() != 0;
        this.valorTamanhoMedio = in.readDouble();
        this.custoTamanhoMedio = in.readDouble();
        this.temTamanhoGrande = in.readByte() != 0;
        this.valorTamanhoGrande = in.readDouble();
        this.custoTamanhoGrande = in.readDouble();
        this.temTamanhoFamilia = in.readByte() != 0;
        this.valorTamanhoFamilia = in.readDouble();
        this.custoTamanhoFamilia = in.readDouble();
        this.temTamanhoGigante = in.readByte() != 0;
        this.valorTamanhoGigante = in.readDouble();
        this.custoTamanhoGigante = in.readDouble();
        this.foto = in.readByte() != 0;
        this.semGluten = in.readByte() != 0;
        this.semLactose = in.readByte() != 0;
        this.vegana = in.readByte() != 0;
        this.desativado = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery looks up this public static field by the name CREATOR to rebuild
     * Pizza objects, for example when one travels inside an Intent or Bundle.
     */
    public static final Parcelable.Creator<Pizza> CREATOR = new Parcelable.Creator<Pizza>() {
        @Override
        public Pizza createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, so the read order is defined in one place.
            return new Pizza(source);
        }

        @Override
        public Pizza[] newArray(int size) {
            // Returns an array of the requested length whose slots are all null until filled.
            return new Pizza[size];
        }
    };

    /**
     * The accessors that follow each read or write one field, with no validation and no effect on
     * other fields.
     */
    public double getCustoTamanhoFamilia() {
        return custoTamanhoFamilia;
    }

    public double getCustoTamanhoGigante() {
        return custoTamanhoGigante;
    }

    public double getCustoTamanhoGrande() {
        return custoTamanhoGrande;
    }

    public double getCustoTamanhoMedio() {
        return custoTamanhoMedio;
    }

    public double getCustoTamanhoMini() {
        return custoTamanhoMini;
    }

    public double getCustoTamanhoPequeno() {
        return custoTamanhoPequeno;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public int getPosicao() {
        return posicao;
    }

    public String getSabor() {
        return sabor;
    }

    public String getTipoPizza() {
        return tipoPizza;
    }

    public double getValorTamanhoFamilia() {
        return valorTamanhoFamilia;
    }

    public double getValorTamanhoGigante() {
        return valorTamanhoGigante;
    }

    public double getValorTamanhoGrande() {
        return valorTamanhoGrande;
    }

    public double getValorTamanhoMedio() {
        return valorTamanhoMedio;
    }

    public double getValorTamanhoMini() {
        return valorTamanhoMini;
    }

    public double getValorTamanhoPequeno() {
        return valorTamanhoPequeno;
    }

    /**
     * Nothing in this class acts on desativado; it is parcelled and printed like any other flag.
     */
    public boolean isDesativado() {
        return desativado;
    }

    public boolean isFoto() {
        return foto;
    }

    public boolean isSemGluten() {
        return semGluten;
    }

    public boolean isSemLactose() {
        return semLactose;
    }

    public boolean isTemTamanhoFamilia() {
        return temTamanhoFamilia;
    }

    public boolean isTemTamanhoGigante() {
        return temTamanhoGigante;
    }

    public boolean isTemTamanhoGrande() {
        return temTamanhoGrande;
    }

    public boolean isTemTamanhoMedio() {
        return temTamanhoMedio;
    }

    public boolean isTemTamanhoMini() {
        return temTamanhoMini;
    }

    public boolean isTemTamanhoPequeno() {
        return temTamanhoPequeno;
    }

    public boolean isVegana() {
        return vegana;
    }

    /**
     * Setters accept any double, including negatives, and leave the matching temTamanho flag
     * alone; for example, setCustoTamanhoGrande(12.5) leaves temTamanhoGrande as it was.
     */
    public void setCustoTamanhoFamilia(double custoTamanhoFamilia) {
        this.custoTamanhoFamilia = custoTamanhoFamilia;
    }

    public void setCustoTamanhoGigante(double custoTamanhoGigante) {
        this.custoTamanhoGigante = custoTamanhoGigante;
    }

    public void setCustoTamanhoGrande(double custoTamanhoGrande) {
        this.custoTamanhoGrande = custoTamanhoGrande;
    }

    public void setCustoTamanhoMedio(double custoTamanhoMedio) {
        this.custoTamanhoMedio = custoTamanhoMedio;
    }

    public void setCustoTamanhoMini(double custoTamanhoMini) {
        this.custoTamanhoMini = custoTamanhoMini;
    }

    public void setCustoTamanhoPequeno(double custoTamanhoPequeno) {
        this.custoTamanhoPequeno = custoTamanhoPequeno;
    }

    public void setDesativado(boolean desativado) {
        this.desativado = desativado;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setFoto(boolean foto) {
        this.foto = foto;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Any int, negative included, is accepted, and no other Pizza's position is adjusted.
     */
    public void setPosicao(int posicao) {
        this.posicao = posicao;
    }

    public void setSabor(String sabor) {
        this.sabor = sabor;
    }

    public void setSemGluten(boolean semGluten) {
        this.semGluten = semGluten;
    }

    public void setSemLactose(boolean semLactose) {
        this.semLactose = semLactose;
    }

    public void setTemTamanhoFamilia(boolean temTamanhoFamilia) {
        this.temTamanhoFamilia = temTamanhoFamilia;
    }

    public void setTemTamanhoGigante(boolean temTamanhoGigante) {
        this.temTamanhoGigante = temTamanhoGigante;
    }

    public void setTemTamanhoGrande(boolean temTamanhoGrande) {
        this.temTamanhoGrande = temTamanhoGrande;
    }

    public void setTemTamanhoMedio(boolean temTamanhoMedio) {
        this.temTamanhoMedio = temTamanhoMedio;
    }

    public void setTemTamanhoMini(boolean temTamanhoMini) {
        this.temTamanhoMini = temTamanhoMini;
    }

    public void setTemTamanhoPequeno(boolean temTamanhoPequeno) {
        this.temTamanhoPequeno = temTamanhoPequeno;
    }

    public void setTipoPizza(String tipoPizza) {
        this.tipoPizza = tipoPizza;
    }

    public void setValorTamanhoFamilia(double valorTamanhoFamilia) {
        this.valorTamanhoFamilia = valorTamanhoFamilia;
    }

    public void setValorTamanhoGigante(double valorTamanhoGigante) {
        this.valorTamanhoGigante = valorTamanhoGigante;
    }

    public void setValorTamanhoGrande(double valorTamanhoGrande) {
        this.valorTamanhoGrande = valorTamanhoGrande;
    }

    public void setValorTamanhoMedio(double valorTamanhoMedio) {
        this.valorTamanhoMedio = valorTamanhoMedio;
    }

    public void setValorTamanhoMini(double valorTamanhoMini) {
        this.valorTamanhoMini = valorTamanhoMini;
    }

    public void setValorTamanhoPequeno(double valorTamanhoPequeno) {
        this.valorTamanhoPequeno = valorTamanhoPequeno;
    }

    /**
     * Dietary flags are separate fields, so setting vegana to true does not also set semLactose or
     * semGluten.
     */
    public void setVegana(boolean vegana) {
        this.vegana = vegana;
    }
}
