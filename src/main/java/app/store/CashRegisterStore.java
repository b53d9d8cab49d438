/*
 * Opens cash registers and stores user accounts through one database reference whose target the
 * constructor picks by mode. openRegister fills a register with its opening time data and a
 * generated identifier and writes it under that reference. It then mirrors the register into the
 * establishment's settings node and keeps the identifier in local preferences.
 */
package app.store;

import app.data.FirebaseProvider;
import app.order.print.CashRegister;
import app.order.print.UserAccount;
import app.sales.AppConstants;
import app.util.DateFormatter;
import com.google.firebase.database.DatabaseReference;

public final class CashRegisterStore {
    public DatabaseReference caixaRef;

    public CashRegisterStore(int mode) {
        if (mode != 1) {
            // Any mode other than 1 targets the establishment's register node, built from the
            // current establishmentId.
            caixaRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("caixa");
            return;
        }
        // mode 1 points at the global users node
        caixaRef = FirebaseProvider.getRootReference().child("usuarios");
    }

    public final CashRegister openRegister(double initialValue, String responsavel, android.content.Context context) {
        CashRegister caixaTmp = new CashRegister();
        caixaTmp.setValorInicial(initialValue);
        caixaTmp.setStatus(CashRegister.CAIXA_ABERTO);
        caixaTmp.setAbertoPor(responsavel);
        java.util.Date dataAberturaDate = new java.util.Date();
        String dataAberturaStr = DateFormatter.formatDate("dd-MM-yyyy", dataAberturaDate);
        String dataAberturaHora = DateFormatter.formatDate("HH:mm:ss", dataAberturaDate);
        // The yyyyMMdd and HHmmss parts are joined into the sort field, which gives a string that
        // orders chronologically.
        String ordenacaoData = DateFormatter.formatDate("yyyyMMdd", dataAberturaDate);
        String ordenacaoHora = DateFormatter.formatDate("HHmmss", dataAberturaDate);
        caixaTmp.setDataAbertura(dataAberturaStr);
        caixaTmp.setHoraAbertura(dataAberturaHora);
        caixaTmp.setDataOrdenacao(ordenacaoData + ordenacaoHora);
        String identificador = dataAberturaStr + dataAberturaHora;
        // The identifier is the day, month and year digits followed by the time digits, with
        // separators stripped, then a dash and a random number from 100000 to 999998.
        identificador = identificador.replaceAll("-", "").replaceAll(":", "");
        int randomN = 100000 + (new java.util.Random().nextInt(899999));
        identificador = identificador + "-" + randomN;
        caixaTmp.setIdentificador(identificador);
        // This write lands under whichever node the constructor chose, so it reaches the register
        // node only when the mode is not 1.
        caixaRef.child(caixaTmp.getIdentificador()).setValue(caixaTmp);
        DatabaseReference configuracoesRef = FirebaseProvider.getRootReference().child(AppConstants.establishmentId).child("configuracoes");
        configuracoesRef.child("caixaAberto").setValue(true);
        configuracoesRef.child("caixa").setValue(caixaTmp);
        android.content.SharedPreferences settings = context.getSharedPreferences("preferencias.properties", android.content.Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = settings.edit();
        editor.putString("Identificador caixa", identificador);
        // commit writes the preference synchronously before returning.
        editor.commit();
        return caixaTmp;
    }

    public final void saveUser(UserAccount usuario) {
        // Dots become dashes because database keys cannot contain dots, and at signs become dashes
        // too; the same login always maps to the same key.
        String key = usuario.getLogin().replace("@", "-").replaceAll("\\.", "-");
        caixaRef.child(key).setValue(usuario);
    }
}
