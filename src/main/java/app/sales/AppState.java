package app.sales;

import java.util.ArrayList;

import app.order.print.Produto;
import app.order.print.DashboardStatus;
import app.order.print.Pizza;

public final class AppState {
    /** Tabs are open (the main screen keeps it): deletions and table changes are refused meanwhile. */
    public static boolean scanning;
    public static boolean connecting;
    public static boolean printing;
    /** The sequential numbers last read from "contador", "contadorVendaBalcao" and "contadorVendaDireta". */
    public static long orderCounter;
    public static long counterSaleNumber;
    public static long directSaleNumber;
    public static String userName = "";
    public static String userPassword = "";
    public static String establishmentId = "";
    public static String cashierId = "";
    public static boolean keepLoggedIn;
    /**
     * The name and address lists start empty and the strings start as "", never null.
     */
    public static ArrayList<String> deviceNames = new ArrayList<>();
    public static ArrayList<String> deviceAddresses = new ArrayList<>();
    /**
     * items, sales and currentSale stay null until something assigns them.
     */
    public static ArrayList<Produto> items;
    public static ArrayList<Pizza> sales;
    public static DashboardStatus currentSale;
    public static boolean temProdutos;
    /** Pizza flavours are registered: order screens offer the pizza buttons. */
    public static boolean pizzariaMode;

    /** The table numbers of the tabs that are not at a table ("numeroMesa"). */
    public static int counterSaleTable = 10000;
    /**
     * Each kind of tab without a table has its own block of numbers, 10000 apart.
     */
    public static int deliveryTable = 20000;
    public static int directSaleTable = 30000;
    public static int ticketSaleTable = 40000;
}
