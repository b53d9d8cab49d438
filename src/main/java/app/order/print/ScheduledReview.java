/*
 * Holds one scheduled review as ten String fields, each with a getter and setter, plus a toString
 * that prints them all with labels. It declares no constructor, so the default one creates an
 * instance with every field null, and callers fill it through setters. Dates and the period are
 * kept as text, and nothing here parses or compares them.
 */
package app.order.print;

public final class ScheduledReview {
    private String id;
    private String item;
    private String descricao;
    /**
     * The four date-like fields are separate Strings. None is parsed, checked or derived from
     * another, so they can hold values that disagree with each other.
     */
    private String dataRevisao;
    private String dataAgendada;
    private String dataDoAgendamento;
    private String periodoAgendamento;
    private String dataOrdenacao;
    /**
     * tecnico and telefone are independent strings, and nothing links the phone number to the
     * technician name.
     */
    private String tecnico;
    private String telefone;

    @Override
    public String toString() {
        // Every field is concatenated as it is, so a null field prints as the word null inside the
        // quotes rather than being skipped.
        return "RevisaoProgramada{"
                + "id='" + this.id + '\''
                + ", item='" + this.item + '\''
                + ", descricao='" + this.descricao + '\''
                + ", dataRevisao='" + this.dataRevisao + '\''
                + ", dataAgendada='" + this.dataAgendada + '\''
                + ", dataDoAgendamento='" + this.dataDoAgendamento + '\''
                + ", periodoAgendamento='" + this.periodoAgendamento + '\''
                + ", dataOrdenacao='" + this.dataOrdenacao + '\''
                + ", tecnico='" + this.tecnico + '\''
                + ", telefone='" + this.telefone + '\''
                + '}';
    }

    public String getDataAgendada() {
        return dataAgendada;
    }

    public String getDataDoAgendamento() {
        return dataDoAgendamento;
    }

    public String getDataOrdenacao() {
        return dataOrdenacao;
    }

    public String getDataRevisao() {
        return dataRevisao;
    }

    public String getDescricao() {
        return descricao;
    }

    public String getId() {
        return id;
    }

    public String getItem() {
        return item;
    }

    public String getPeriodoAgendamento() {
        return periodoAgendamento;
    }

    public String getTecnico() {
        return tecnico;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setDataAgendada(final String dataAgendada) {
        this.dataAgendada = dataAgendada;
    }

    public void setDataDoAgendamento(final String dataDoAgendamento) {
        this.dataDoAgendamento = dataDoAgendamento;
    }

    public void setDataOrdenacao(final String dataOrdenacao) {
        this.dataOrdenacao = dataOrdenacao;
    }

    public void setDataRevisao(final String dataRevisao) {
        this.dataRevisao = dataRevisao;
    }

    public void setDescricao(final String descricao) {
        this.descricao = descricao;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setItem(final String item) {
        this.item = item;
    }

    public void setPeriodoAgendamento(final String periodoAgendamento) {
        this.periodoAgendamento = periodoAgendamento;
    }

    public void setTecnico(final String tecnico) {
        this.tecnico = tecnico;
    }

    public void setTelefone(final String telefone) {
        this.telefone = telefone;
    }
}
