/*
 * Holds two shared, mutable lists of Category objects as static fields, created empty when the
 * class loads.
 */
package app.sales;

import app.order.print.Category;

import java.util.ArrayList;

public final class CategoriaCache {
    public static ArrayList<Category> categorias = new ArrayList<>();
    public static ArrayList<Category> habilitadas = new ArrayList<>();
}
