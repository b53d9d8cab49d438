/*
 * Carries one employee's report figures in public mutable fields, read through plain getters and
 * printed by toString.
 */
package app.sales;

public final class EmployeeReportRow {

    public String employeeId;

    public String employeeName;

    public int accountCount;

    public double commission;

    @Override
    public String toString() {
        // The labels printed here differ from the field names, so anything reading this text must
        // expect those keys.
        return "DadosFuncionariosAuxiliarRelatorio{" +
                "id='" + employeeId + '\'' +
                ", nome='" + employeeName + '\'' +
                ", qtdContas=" + accountCount +
                ", comissao=" + commission +
                '}';
    }

    public double getCommission() {
        return commission;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getAccountCount() {
        return accountCount;
    }

    /** Same as getEmployeeName. */
    public String getName() {
        return employeeName;
    }
}
