/*
 * Holds one cash register record as ten plain fields, each with a getter and setter, and lets
 * Android move it between components through a Parcel. writeToParcel and the Parcel constructor
 * are a pair that must agree on field order and type. CREATOR is what the platform calls to
 * rebuild an instance or an array from a Parcel. The status field is a free String: nothing here
 * checks it against CAIXA_FECHADO or CAIXA_ABERTO, so callers decide which value goes in.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

public final class CashRegister implements Parcelable {
    /**
     * The two status constants are plain strings that callers can compare with getStatus; this
     * class never reads them itself.
     */
    public static String CAIXA_FECHADO = "Fechado";
    public static String CAIXA_ABERTO = "Aberto";
    private String identificador;
    private String abertoPor;
    private String fechadoPor;
    private String dataAbertura;
    private String horaAbertura;
    private String dataFechamento;
    private String horaFechamento;
    private String status;
    /**
     * The only numeric field; it stays 0.0 on a new instance until set, while every String field
     * starts as null.
     */
    private double valorInicial;
    private String dataOrdenacao;

    /**
     * Empty constructor for building a record field by field through the setters.
     */
    public CashRegister() {
    }

    @Override
    public String toString() {
        return "Caixa{"
                + "identificador='" + this.identificador + '\''
                + ", abertoPor='" + this.abertoPor + '\''
                + ", fechadoPor='" + this.fechadoPor + '\''
                + ", dataAbertura='" + this.dataAbertura + '\''
                + ", horaAbertura='" + this.horaAbertura + '\''
                + ", dataFechamento='" + this.dataFechamento + '\''
                + ", horaFechamento='" + this.horaFechamento + '\''
                + ", status='" + this.status + '\''
                + ", valorInicial=" + this.valorInicial
                + ", dataOrdenacao='" + this.dataOrdenacao + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the ten fields in a fixed sequence of nine strings and one double, with
        // valorInicial ninth. The Parcel constructor reads them back by position, not by name.
        // Adding, removing or reordering a field here without the same change there shifts every
        // later value.
        dest.writeString(this.identificador);
        dest.writeString(this.abertoPor);
        dest.writeString(this.fechadoPor);
        dest.writeString(this.dataAbertura);
        dest.writeString(this.horaAbertura);
        dest.writeString(this.dataFechamento);
        dest.writeString(this.horaFechamento);
        dest.writeString(this.status);
        dest.writeDouble(this.valorInicial);
        dest.writeString(this.dataOrdenacao);
    }

    /**
     * Mirrors writeToParcel and reads in exactly the written order. Null strings written there
     * come back as null from readString, so a partly filled record round-trips unchanged.
     */
    public CashRegister(final Parcel in) {
        this.identificador = in.readString();
        this.abertoPor = in.readString();
        this.fechadoPor = in.readString();
        this.dataAbertura = in.readString();
        this.horaAbertura = in.readString();
        this.dataFechamento = in.readString();
        this.horaFechamento = in.readString();
        this.status = in.readString();
        this.valorInicial = in.readDouble();
        this.dataOrdenacao = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of the given size
     * with every slot null.
     */
    public static final Parcelable.Creator<CashRegister> CREATOR = new Parcelable.Creator<CashRegister>() {
        @Override
        public CashRegister createFromParcel(final Parcel source) {
            return new CashRegister(source);
        }

        @Override
        public CashRegister[] newArray(final int size) {
            return new CashRegister[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero tells the platform the parcel carries no file descriptors, which holds because only
        // strings and a double are written.
        return 0;
    }

    public String getAbertoPor() {
        return this.abertoPor;
    }

    public String getDataAbertura() {
        return this.dataAbertura;
    }

    public String getDataFechamento() {
        return this.dataFechamento;
    }

    public String getDataOrdenacao() {
        return this.dataOrdenacao;
    }

    public String getFechadoPor() {
        return this.fechadoPor;
    }

    public String getHoraAbertura() {
        return this.horaAbertura;
    }

    public String getHoraFechamento() {
        return this.horaFechamento;
    }

    public String getIdentificador() {
        return this.identificador;
    }

    public String getStatus() {
        return this.status;
    }

    public double getValorInicial() {
        return this.valorInicial;
    }

    public void setAbertoPor(final String abertoPor) {
        this.abertoPor = abertoPor;
    }

    public void setDataAbertura(final String dataAbertura) {
        this.dataAbertura = dataAbertura;
    }

    public void setDataFechamento(final String dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public void setDataOrdenacao(final String dataOrdenacao) {
        this.dataOrdenacao = dataOrdenacao;
    }

    public void setFechadoPor(final String fechadoPor) {
        this.fechadoPor = fechadoPor;
    }

    public void setHoraAbertura(final String horaAbertura) {
        this.horaAbertura = horaAbertura;
    }

    public void setHoraFechamento(final String horaFechamento) {
        this.horaFechamento = horaFechamento;
    }

    public void setIdentificador(final String identificador) {
        this.identificador = identificador;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setValorInicial(final double valorInicial) {
        this.valorInicial = valorInicial;
    }
}
