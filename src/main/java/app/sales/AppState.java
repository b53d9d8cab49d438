package app.sales;

import java.util.ArrayList;

import app.order.print.Produto;
import app.order.print.DashboardStatus;
import app.order.print.Pizza;

public final class AppState {
    public static boolean scanning;
    public static boolean connecting;
    public static boolean printing;
    public static long connectStartTime;
    public static long readStartTime;
    public static long writeStartTime;
    public static String userName = "";
    public static String userPassword = "";
    public static String establishmentId = "";
    public static String cashierId = "";
    public static boolean keepLoggedIn;
    public static ArrayList<String> deviceNames = new ArrayList<>();
    public static ArrayList<String> deviceAddresses = new ArrayList<>();
    public static ArrayList<Produto> items;
    public static ArrayList<Pizza> sales;
    public static DashboardStatus currentSale;

    public static int timeoutShort = 10000;
    public static int timeoutMedium = 20000;
    public static int timeoutLong = 30000;
    public static int timeoutMax = 40000;
}
