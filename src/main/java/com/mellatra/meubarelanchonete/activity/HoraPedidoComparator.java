/*
 * Sorts OrderItem objects newest first by reversing the natural order of their horaPedido values,
 * and treats equal values as ties.
 */
package com.mellatra.meubarelanchonete.activity;

import java.util.Comparator;

import app.order.print.OrderItem;

public final class HoraPedidoComparator implements Comparator {

    @Override
    public final int compare(Object primeiro, Object segundo) {
        OrderItem pedido1 = (OrderItem) primeiro;
        OrderItem pedido2 = (OrderItem) segundo;

        if(pedido1.getHoraPedido().equals(pedido2.getHoraPedido()))
            return 0;

        // A greater horaPedido returns -1, so it sorts ahead of the smaller one.
        return pedido1.getHoraPedido().compareTo(pedido2.getHoraPedido()) > 0 ? -1 : 1;
    }
}
