package app.sales;

/**
 * The establishment this session works in. Set at login from the user's record and restored
 * from the saved preferences ("Identificador estabelecimento") by AppUtils.loadEstablishmentId.
 */
public final class AppConstants {
    /**
     * The establishment's key, "nomeBarLanchonete-idEstabelecimento": the first child under the
     * database root and under the storage folder. Empty until it is known.
     */
    public static String establishmentId = "";
    /**
     * Not tied to establishmentId here: the name stays null and the number stays 0 until something
     * assigns them.
     */
    public static String establishmentName;
    public static int establishmentNumber;
}
