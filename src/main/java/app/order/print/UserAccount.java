/*
 * Holds a user's profile (name, login, access level, establishment name and id, phone, enabled and
 * owner flags, commission amount and type, and a company restriction) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes the eleven fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order. The string
 * constants are plain values, and no setter checks its argument against them.
 */
package app.order.print;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserAccount implements Parcelable {

    public static final String ADMINISTRADOR = "administrador";

    public static final String APENAS_FECHAR_CONTA = "apenas fechar conta";

    public static final String APENAS_REGISTRAR_PEDIDOS = "apenas registrar pedidos";

    /**
     * Android uses CREATOR to rebuild instances: createFromParcel hands off to the Parcel
     * constructor, and newArray returns an array of the requested size with every slot null.
     */
    public static final Creator<UserAccount> CREATOR = new Creator<UserAccount>() {
        @Override
        public UserAccount createFromParcel(Parcel source) {
            return new UserAccount(source);
        }

        @Override
        public UserAccount[] newArray(int size) {
            return new UserAccount[size];
        }
    };

    public static final String GARCOM = "garçom";

    public static final String REGISTRAR_AMBOS = "registrar pedidos e fechar conta";

    public static final String SUPERVISOR = "supervisor";

    public static final String VALOR_FIXO = "valor fixo";

    public static final String VALOR_PERCENTUAL = "valor percentual";

    private double comissao;

    private String nivelAcesso;

    private boolean proprietario;

    private int idEstabelecimento;

    private boolean habilitado;

    private String login;

    private String nome;

    private String nomeBarLanchonete;

    private String restricaoNaEmpresa;

    private String telefone;

    private String tipoComissao;

    /**
     * Java defaults apply: strings are null, habilitado and proprietario are false,
     * idEstabelecimento is 0 and comissao is 0.0.
     */
    public UserAccount() {
    }

    @Override
    public String toString() {
        return "Login{" +
                "nome='" + nome + '\'' +
                ", login='" + login + '\'' +
                ", nivelAcesso='" + nivelAcesso + '\'' +
                ", nomeBarLanchonete='" + nomeBarLanchonete + '\'' +
                ", telefone='" + telefone + '\'' +
                ", habilitado=" + habilitado +
                ", proprietario=" + proprietario +
                ", idEstabelecimento=" + idEstabelecimento +
                ", comissao=" + comissao +
                ", tipoComissao='" + tipoComissao + '\'' +
                ", restricaoNaEmpresa='" + restricaoNaEmpresa + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field is a file descriptor, so the parcel carries no special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, since
     * inserting, removing or reordering one call shifts every later read and loads values into the
     * wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nome);
        dest.writeString(this.login);
        dest.writeString(this.nivelAcesso);
        dest.writeString(this.nomeBarLanchonete);
        dest.writeString(this.telefone);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.habilitado ? (byte) 1 : (byte) 0);
        dest.writeByte(this.proprietario ? (byte) 1 : (byte) 0);
        dest.writeInt(this.idEstabelecimento);
        dest.writeDouble(this.comissao);
        dest.writeString(this.tipoComissao);
        dest.writeString(this.restricaoNaEmpresa);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; any nonzero byte becomes true, so a
     * byte of 1 restores habilitado as true and 0 restores it as false.
     */
    public UserAccount(Parcel in) {
        this.nome = in.readString();
        this.login = in.readString();
        this.nivelAcesso = in.readString();
        this.nomeBarLanchonete = in.readString();
        this.telefone = in.readString();
        this.habilitado = in.readByte() != 0;
        this.proprietario = in.readByte() != 0;
        this.idEstabelecimento = in.readInt();
        this.comissao = in.readDouble();
        this.tipoComissao = in.readString();
        this.restricaoNaEmpresa = in.readString();
    }

    public double getComissao() {
        return comissao;
    }

    public int getIdEstabelecimento() {
        return idEstabelecimento;
    }

    public String getLogin() {
        return login;
    }

    public String getNivelAcesso() {
        return nivelAcesso;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeBarLanchonete() {
        return nomeBarLanchonete;
    }

    public String getRestricaoNaEmpresa() {
        return restricaoNaEmpresa;
    }

    public String getTelefone() {
        return telefone;
    }

    public String getTipoComissao() {
        return tipoComissao;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public boolean isProprietario() {
        return proprietario;
    }

    public void setComissao(double comissao) {
        this.comissao = comissao;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }

    public void setIdEstabelecimento(int idEstabelecimento) {
        this.idEstabelecimento = idEstabelecimento;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * Accepts any string; nothing here compares it with ADMINISTRADOR, SUPERVISOR, GARCOM or the
     * other constants.
     */
    public void setNivelAcesso(String nivelAcesso) {
        this.nivelAcesso = nivelAcesso;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNomeBarLanchonete(String nomeBarLanchonete) {
        this.nomeBarLanchonete = nomeBarLanchonete;
    }

    public void setProprietario(boolean proprietario) {
        this.proprietario = proprietario;
    }

    public void setRestricaoNaEmpresa(String restricaoNaEmpresa) {
        this.restricaoNaEmpresa = restricaoNaEmpresa;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    /**
     * Stored like nivelAcesso, without any check against VALOR_FIXO or VALOR_PERCENTUAL, and
     * comissao keeps its value whatever type text is set.
     */
    public void setTipoComissao(String tipoComissao) {
        this.tipoComissao = tipoComissao;
    }
}
