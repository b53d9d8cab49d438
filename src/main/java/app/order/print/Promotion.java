/*
 * Plain bean for the loyalty promotion record, with a no-argument constructor and a getter and
 * setter per field; it holds no logic, so nothing here counts visits, compares them with
 * numeroAcessos or checks the dates.
 */
package app.order.print;

/**
 * The loyalty promotion ("promocao"): after numeroAcessos visits the customer gets servicoBrinde.
 */
public final class Promotion {
    /**
     * A new Promotion starts inactive, with numeroAcessos 0 and every string null.
     */
    private boolean ativo;
    private int numeroAcessos;
    private String servicoPromocao;
    private String servicoBrinde;
    /**
     * Creation and closing dates are kept as plain strings; no format is checked or parsed here.
     */
    private String dataCriacao;
    private String dataEncerramento;

    public Promotion() {
    }

    public boolean isAtivo() {
        return this.ativo;
    }

    public void setAtivo(final boolean ativo) {
        this.ativo = ativo;
    }

    public int getNumeroAcessos() {
        return this.numeroAcessos;
    }

    public void setNumeroAcessos(final int numeroAcessos) {
        this.numeroAcessos = numeroAcessos;
    }

    public String getServicoPromocao() {
        return this.servicoPromocao;
    }

    public void setServicoPromocao(final String servicoPromocao) {
        this.servicoPromocao = servicoPromocao;
    }

    public String getServicoBrinde() {
        return this.servicoBrinde;
    }

    public void setServicoBrinde(final String servicoBrinde) {
        this.servicoBrinde = servicoBrinde;
    }

    public String getDataCriacao() {
        return this.dataCriacao;
    }

    public void setDataCriacao(final String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public String getDataEncerramento() {
        return this.dataEncerramento;
    }

    public void setDataEncerramento(final String dataEncerramento) {
        this.dataEncerramento = dataEncerramento;
    }
}
