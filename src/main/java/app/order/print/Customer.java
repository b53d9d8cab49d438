/*
 * Carries one customer's identity, contact and address data as eleven nullable Strings, set one at
 * a time through setters and read through getters. Implementing Parcelable lets Android pass a
 * Customer between components: writeToParcel serializes the fields, the Parcel constructor
 * restores them, and CREATOR connects the platform to that constructor. Nothing here validates
 * formats, so any string, including null or empty, is stored as given.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

public final class Customer implements Parcelable {
    private String id;
    private String nome;
    private String rgCpfCnpj;
    private String celular;
    private String telefoneDois;
    private String email;
    private String rua;
    private String bairro;
    private String cep;
    private String cidade;
    private String pontoReferencia;

    /**
     * No-argument constructor that leaves every field null until a setter runs.
     */
    public Customer() {
    }

    @Override
    public String toString() {
        return "Cliente{"
                + "id='" + this.id + '\''
                + ", nome='" + this.nome + '\''
                + ", rgCpfCnpj='" + this.rgCpfCnpj + '\''
                + ", celular='" + this.celular + '\''
                + ", telefoneDois='" + this.telefoneDois + '\''
                + ", email='" + this.email + '\''
                + ", rua='" + this.rua + '\''
                + ", bairro='" + this.bairro + '\''
                + ", cep='" + this.cep + '\''
                + ", cidade='" + this.cidade + '\''
                + ", pontoReferencia='" + this.pontoReferencia + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor: id comes first and
        // pontoReferencia last, all as strings. A new field placed between two existing ones must
        // go in at the same position on both sides, or each later field receives its neighbour's
        // value.
        dest.writeString(this.id);
        dest.writeString(this.nome);
        dest.writeString(this.rgCpfCnpj);
        dest.writeString(this.celular);
        dest.writeString(this.telefoneDois);
        dest.writeString(this.email);
        dest.writeString(this.rua);
        dest.writeString(this.bairro);
        dest.writeString(this.cep);
        dest.writeString(this.cidade);
        dest.writeString(this.pontoReferencia);
    }

    /**
     * Reads the eleven strings back in the order writeToParcel wrote them. A null written for,
     * say, email comes back as null here rather than as an empty string.
     */
    public Customer(final Parcel in) {
        this.id = in.readString();
        this.nome = in.readString();
        this.rgCpfCnpj = in.readString();
        this.celular = in.readString();
        this.telefoneDois = in.readString();
        this.email = in.readString();
        this.rua = in.readString();
        this.bairro = in.readString();
        this.cep = in.readString();
        this.cidade = in.readString();
        this.pontoReferencia = in.readString();
    }

    /**
     * Used by the platform when it rebuilds Customer objects from a Parcel; newArray returns an
     * array whose slots are all null.
     */
    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(final Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(final int size) {
            return new Customer[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the value is zero.
        return 0;
    }

    public String getBairro() {
        return this.bairro;
    }

    public String getCelular() {
        return this.celular;
    }

    public String getCep() {
        return this.cep;
    }

    public String getCidade() {
        return this.cidade;
    }

    public String getEmail() {
        return this.email;
    }

    public String getId() {
        return this.id;
    }

    public String getNome() {
        return this.nome;
    }

    public String getPontoReferencia() {
        return this.pontoReferencia;
    }

    public String getRgCpfCnpj() {
        return this.rgCpfCnpj;
    }

    public String getRua() {
        return this.rua;
    }

    public String getTelefoneDois() {
        return this.telefoneDois;
    }

    public void setBairro(final String bairro) {
        this.bairro = bairro;
    }

    public void setCelular(final String celular) {
        this.celular = celular;
    }

    public void setCep(final String cep) {
        this.cep = cep;
    }

    public void setCidade(final String cidade) {
        this.cidade = cidade;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setNome(final String nome) {
        this.nome = nome;
    }

    public void setPontoReferencia(final String pontoReferencia) {
        this.pontoReferencia = pontoReferencia;
    }

    public void setRgCpfCnpj(final String rgCpfCnpj) {
        this.rgCpfCnpj = rgCpfCnpj;
    }

    public void setRua(final String rua) {
        this.rua = rua;
    }

    public void setTelefoneDois(final String telefoneDois) {
        this.telefoneDois = telefoneDois;
    }
}
