/*
 * Represents one expense entry with an id, a description, a value, a date, and caixa and employee
 * strings, and can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must write and read the seven fields in the same order. CREATOR is the
 * factory the platform uses to rebuild an instance from a parcel.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

public final class ExpenseRecord implements Parcelable {

    /**
     * Required static Parcelable factory. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<ExpenseRecord> CREATOR = new Parcelable.Creator<ExpenseRecord>() {

        @Override
        public ExpenseRecord createFromParcel(Parcel parcel) {
            return new ExpenseRecord(parcel);
        }

        @Override
        public ExpenseRecord[] newArray(int size) {
            return new ExpenseRecord[size];
        }

    };

    private String caixa;

    private String data;

    private String descricao;

    private String funcionario;

    private long id;

    private String idFuncionario;

    /**
     * Stored as a double, so sums of values can carry binary rounding; for example, 0.1 + 0.2
     * gives 0.30000000000000004.
     */
    private double valor;

    public ExpenseRecord() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long id, descricao, double
     * valor, data, caixa, funcionario, idFuncionario. Any reordering in one method must be
     * mirrored in the other, or values shift into the wrong fields.
     */
    public ExpenseRecord(Parcel parcel) {
        this.id = parcel.readLong();
        this.descricao = parcel.readString();
        this.valor = parcel.readDouble();
        this.data = parcel.readString();
        this.caixa = parcel.readString();
        this.funcionario = parcel.readString();
        this.idFuncionario = parcel.readString();
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Despesa{" +
                "id=" + id +
                ", descricao='" + descricao + '\'' +
                ", valor=" + valor +
                ", data='" + data + '\'' +
                ", caixa='" + caixa + '\'' +
                ", funcionario='" + funcionario + '\'' +
                ", idFuncionario='" + idFuncionario + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.id);
        parcel.writeString(this.descricao);
        parcel.writeDouble(this.valor);
        parcel.writeString(this.data);
        parcel.writeString(this.caixa);
        parcel.writeString(this.funcionario);
        parcel.writeString(this.idFuncionario);
    }

    public String getCaixa() {
        return caixa;
    }

    public String getData() {
        return data;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getFuncionario() {
        return funcionario;
    }

    public long getId() {
        return id;
    }

    public String getIdFuncionario() {
        return idFuncionario;
    }

    public double getValor() {
        return valor;
    }

    public void setCaixa(String parametro) {
        this.caixa = parametro;
    }

    public void setData(String parametro) {
        this.data = parametro;
    }

    public void setDescricao(String parametro) {
        this.descricao = parametro;
    }

    public void setFuncionario(String parametro) {
        this.funcionario = parametro;
    }

    public void setId(long parametro) {
        this.id = parametro;
    }

    public void setIdFuncionario(String parametro) {
        this.idFuncionario = parametro;
    }

    public void setValor(double parametro) {
        this.valor = parametro;
    }

}
