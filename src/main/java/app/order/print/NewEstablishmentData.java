/*
 * Gathers sign-up details for an establishment: a person's nome, a login, the establishment name
 * and id, a phone, a city, a date string and a device id, plus a flag for whether a message was
 * sent. The eight-argument constructor fills every field except that flag, and toString prints all
 * nine values for logging.
 */
package app.order.print;

public final class NewEstablishmentData {

    private String nome;

    private String login;
    private String nomeEstabelecimento;
    private String telefone;
    /**
     * Zero after the no-argument constructor, since int fields default to 0.
     */
    private int idEstabelecimento;

    private String cidade;
    /**
     * Held as an unparsed string; no format is checked here.
     */
    private String data;
    private String idDispositivo;

    /**
     * Neither constructor sets this flag, so it starts false until setEnviouMensagem is called.
     */
    private boolean enviouMensagem;

    public NewEstablishmentData() {
    }

    /**
     * Arguments map one-to-one onto fields in this order: nome, login, nomeEstabelecimento,
     * telefone, idEstabelecimento, cidade, data, idDispositivo. Seven of the eight are Strings, so
     * passing two of them swapped still compiles without error.
     */
    public NewEstablishmentData(String parametroNome, String parametroLogin, String parametroNomeEstabelecimento, String parametroTelefone, int parametroIdEstabelecimento, String parametroCidade, String parametroData, String parametroIdDispositivo) {
        this.nome = parametroNome;
        this.login = parametroLogin;
        this.nomeEstabelecimento = parametroNomeEstabelecimento;
        this.telefone = parametroTelefone;
        this.idEstabelecimento = parametroIdEstabelecimento;
        this.cidade = parametroCidade;
        this.data = parametroData;
        this.idDispositivo = parametroIdDispositivo;
    }

    @Override
    public String toString() {
        // Lists idEstabelecimento and enviouMensagem last, after all the string fields.
        return "DadosNovoEstabelecimento{" +
                "nome='" + nome + '\'' +
                ", login='" + login + '\'' +
                ", nomeEstabelecimento='" + nomeEstabelecimento + '\'' +
                ", telefone='" + telefone + '\'' +
                ", cidade='" + cidade + '\'' +
                ", data='" + data + '\'' +
                ", idDispositivo='" + idDispositivo + '\'' +
                ", idEstabelecimento=" + idEstabelecimento +
                ", enviouMensagem=" + enviouMensagem +
                '}';
    }

    public String getCidade() {
        return cidade;
    }

    public String getData() {
        return data;
    }

    public String getIdDispositivo() {
        return idDispositivo;
    }

    public int getIdEstabelecimento() {
        return idEstabelecimento;
    }

    public String getLogin() {
        return login;
    }

    public String getNome() {
        return nome;
    }

    public String getNomeEstabelecimento() {
        return nomeEstabelecimento;
    }

    public String getTelefone() {
        return telefone;
    }

    public boolean isEnviouMensagem() {
        return enviouMensagem;
    }

    public void setCidade(String parametro) {
        this.cidade = parametro;
    }

    public void setData(String parametro) {
        this.data = parametro;
    }

    public void setEnviouMensagem(boolean parametro) {
        this.enviouMensagem = parametro;
    }

    public void setIdDispositivo(String parametro) {
        this.idDispositivo = parametro;
    }

    public void setIdEstabelecimento(int parametro) {
        this.idEstabelecimento = parametro;
    }

    public void setLogin(String parametro) {
        this.login = parametro;
    }

    public void setNome(String parametro) {
        this.nome = parametro;
    }

    public void setNomeEstabelecimento(String parametro) {
        this.nomeEstabelecimento = parametro;
    }

    public void setTelefone(String parametro) {
        this.telefone = parametro;
    }

}
