/*
 * Holds one order flattened into fixed fields for printing an order ticket: a header (order and
 * account ids, customer, table, date, time, service type, staff name) and fifteen numbered item
 * slots, each made of the same nine attributes. One constructor fills the slots from a list of
 * OrderItem objects and another from a list of PizzaOrder objects. Both copy list index i into
 * slot i + 1 and write empty strings, 0.0, false and 0 into each slot the list does not reach, so
 * entries past the fifteenth are dropped. Every field is public and also has a plain getter and
 * setter, so the object can be changed field by field after construction. toString prints every
 * field in slot order.
 */
package app.order.print;

import java.util.ArrayList;

/**
 * Entidade de um pedido para impressão da comanda.
 */
public final class PrintOrder {
    //Atributos globais
    public String idPedido;
    /**
     * Account id. Both list constructors take the account id before the order id (idChildConta,
     * then idChildPedido), while the fields are declared order id first, so a caller must follow
     * the parameter order, not the field order, when passing the two ids.
     */
    public String idConta;
    /**
     * Customer name, stored exactly as passed. No constructor checks it for null or blank, and
     * toString wraps it in single quotes, so a null value prints as 'null'.
     */
    public String nomeCliente;
    /**
     * Order date kept as free text. Nothing in this class parses, validates or reformats it; it is
     * only stored, returned by its getter and printed by toString.
     */
    public String data;
    /**
     * Order time, handled the same way as the date: a plain String copied from the constructor
     * argument with no formatting applied.
     */
    public String hora;
    /**
     * Service type as a String. Neither list constructor inspects it, so nothing here ties it to
     * whether the table number is meaningful.
     */
    public String tipoAtendimento;
    /**
     * Table number as a primitive int. The no-argument constructor leaves it at 0, and both list
     * constructors store the argument as given, including 0 or a negative value.
     */
    public int numeroMesa;
    /**
     * One staff name for the whole ticket. The item-list constructor takes it from the first item
     * only, the pizza constructor sets an empty string, and the no-argument constructor leaves it
     * null until it is set.
     */
    public String nomeFuncionario;
    /**
     * Slot 1 starts here. Each slot is a run of nine fields sharing a numeric suffix, and slot n
     * is filled from list index n - 1. This is the item name: getItem of the OrderItem, the
     * literal "Pizza" in the pizza constructor, or an empty string when the list is empty.
     */
    public String pedidoItem1;
    /**
     * Weight for slot 1. The pizza constructor and every unreached slot store 0.0, so a zero
     * weight on its own does not tell an unused slot from a pizza or a unit-priced item.
     */
    public double pedidoPeso1;
    /**
     * Unit type label for slot 1, copied from getTipoUnidade in the item-list constructor. It is
     * an empty string for pizza entries and for unreached slots.
     */
    public String pedidoTipoUnidade1;
    /**
     * Whether slot 1 is charged by weight. Pizza entries and unreached slots get false, so true
     * can only come from an OrderItem or from a later setter call.
     */
    public boolean pedidoCobrancaPorPeso1;
    /**
     * Pizza flag for slot 1. The item-list constructor copies isPizza from the item, the pizza
     * constructor sets true for each entry present, and an unreached slot gets false.
     */
    public boolean pedidoisPizza1;
    /**
     * Quantity for slot 1. It is copied from getQuantidade for items, fixed at 1 for each pizza
     * entry, and 0 for an unreached slot.
     */
    public int pedidoQuantidade1;
    /**
     * Size for slot 1, read through getTamanho on whichever source type the constructor receives.
     * It is an empty string when the slot is unreached.
     */
    public String pedidoTamanho1;
    /**
     * Flavour text for slot 1. It comes from OrderItem.getSabor in one constructor and from
     * PizzaOrder.getSabores in the other, so a pizza's flavours arrive here as the single String
     * that getSabores returns.
     */
    public String pedidoSabor1;
    /**
     * Notes for slot 1, copied from getObservacoes of either source type. It is an empty string
     * when the list has no entry for this slot.
     */
    public String pedidoObservacoes1;
    /**
     * Slot 2 has the same nine-field layout as slot 1 and is filled from list index 1. A list with
     * one entry leaves all nine of these fields at the blank values.
     */
    public String pedidoItem2;
    public double pedidoPeso2;
    public String pedidoTipoUnidade2;
    public boolean pedidoCobrancaPorPeso2;
    public boolean pedidoisPizza2;
    public int pedidoQuantidade2;
    public String pedidoTamanho2;
    public String pedidoSabor2;
    public String pedidoObservacoes2;
    /**
     * Slot 3 is filled from index 2, so it holds data only when the source list has at least three
     * entries.
     */
    public String pedidoItem3;
    public double pedidoPeso3;
    public String pedidoTipoUnidade3;
    public boolean pedidoCobrancaPorPeso3;
    public boolean pedidoisPizza3;
    public int pedidoQuantidade3;
    public String pedidoTamanho3;
    public String pedidoSabor3;
    public String pedidoObservacoes3;
    /**
     * Slot 4 reads index 3. For a list of three entries these nine fields end up as "", 0.0, "",
     * false, false, 0, "", "" and "".
     */
    public String pedidoItem4;
    public double pedidoPeso4;
    public String pedidoTipoUnidade4;
    public boolean pedidoCobrancaPorPeso4;
    public boolean pedidoisPizza4;
    public int pedidoQuantidade4;
    public String pedidoTamanho4;
    public String pedidoSabor4;
    public String pedidoObservacoes4;
    /**
     * Slot 5 reads index 4. The list constructors fill slots strictly in list order, so when built
     * that way no blank slot sits before a used one; setters and direct field writes can still
     * place data in any slot.
     */
    public String pedidoItem5;
    public double pedidoPeso5;
    public String pedidoTipoUnidade5;
    public boolean pedidoCobrancaPorPeso5;
    public boolean pedidoisPizza5;
    public int pedidoQuantidade5;
    public String pedidoTamanho5;
    public String pedidoSabor5;
    public String pedidoObservacoes5;
    /**
     * Slot 6 mirrors list index 5. Nothing sorts or groups the list, so the only way to change
     * which entry lands here is to reorder the list before construction.
     */
    public String pedidoItem6;
    public double pedidoPeso6;
    public String pedidoTipoUnidade6;
    public boolean pedidoCobrancaPorPeso6;
    public boolean pedidoisPizza6;
    public int pedidoQuantidade6;
    public String pedidoTamanho6;
    public String pedidoSabor6;
    public String pedidoObservacoes6;
    /**
     * Slot 7 holds index 6. A new per-item attribute has to be added to this slot and all fourteen
     * others, to both list constructors and to toString; otherwise the slots no longer match one
     * another.
     */
    public String pedidoItem7;
    public double pedidoPeso7;
    public String pedidoTipoUnidade7;
    public boolean pedidoCobrancaPorPeso7;
    public boolean pedidoisPizza7;
    public int pedidoQuantidade7;
    public String pedidoTamanho7;
    public String pedidoSabor7;
    public String pedidoObservacoes7;
    /**
     * Slot 8 reads index 7, so a list of eight entries is the shortest one that fills it.
     */
    public String pedidoItem8;
    public double pedidoPeso8;
    public String pedidoTipoUnidade8;
    public boolean pedidoCobrancaPorPeso8;
    public boolean pedidoisPizza8;
    public int pedidoQuantidade8;
    public String pedidoTamanho8;
    public String pedidoSabor8;
    public String pedidoObservacoes8;
    /**
     * Slot 9 is filled from index 8. With a nine-entry list this is the last slot holding data,
     * and slots 10 to 15 get the blank values.
     */
    public String pedidoItem9;
    public double pedidoPeso9;
    public String pedidoTipoUnidade9;
    public boolean pedidoCobrancaPorPeso9;
    public boolean pedidoisPizza9;
    public int pedidoQuantidade9;
    public String pedidoTamanho9;
    public String pedidoSabor9;
    public String pedidoObservacoes9;
    /**
     * Slot 10 reads index 9. It is the first slot with a two-digit suffix, and because accessors
     * below are ordered by name, its getters and setters come directly after slot 1's.
     */
    public String pedidoItem10;
    public double pedidoPeso10;
    public String pedidoTipoUnidade10;
    public boolean pedidoCobrancaPorPeso10;
    public boolean pedidoisPizza10;
    public int pedidoQuantidade10;
    public String pedidoTamanho10;
    public String pedidoSabor10;
    public String pedidoObservacoes10;
    /**
     * Slot 11 is filled from index 10. The pizza constructor writes "Pizza" into its item field
     * only when the pizza list has eleven or more entries.
     */
    public String pedidoItem11;
    public double pedidoPeso11;
    public String pedidoTipoUnidade11;
    public boolean pedidoCobrancaPorPeso11;
    public boolean pedidoisPizza11;
    public int pedidoQuantidade11;
    public String pedidoTamanho11;
    public String pedidoSabor11;
    public String pedidoObservacoes11;
    /**
     * Slot 12 reads index 11. Constructors copy values out of the list rather than keeping the
     * list, so adding or removing entries after construction leaves this slot unchanged.
     */
    public String pedidoItem12;
    public double pedidoPeso12;
    public String pedidoTipoUnidade12;
    public boolean pedidoCobrancaPorPeso12;
    public boolean pedidoisPizza12;
    public int pedidoQuantidade12;
    public String pedidoTamanho12;
    public String pedidoSabor12;
    public String pedidoObservacoes12;
    /**
     * Slot 13 reads index 12. After the no-argument constructor its String fields are null rather
     * than the empty strings that the list constructors write into blank slots.
     */
    public String pedidoItem13;
    public double pedidoPeso13;
    public String pedidoTipoUnidade13;
    public boolean pedidoCobrancaPorPeso13;
    public boolean pedidoisPizza13;
    public int pedidoQuantidade13;
    public String pedidoTamanho13;
    public String pedidoSabor13;
    public String pedidoObservacoes13;
    /**
     * Slot 14 reads index 13. It is filled only by lists of fourteen or more entries, which is
     * also the threshold at which slot 15 is the only blank one left.
     */
    public String pedidoItem14;
    public double pedidoPeso14;
    public String pedidoTipoUnidade14;
    public boolean pedidoCobrancaPorPeso14;
    public boolean pedidoisPizza14;
    public int pedidoQuantidade14;
    public String pedidoTamanho14;
    public String pedidoSabor14;
    public String pedidoObservacoes14;
    /**
     * Slot 15 is the last one and reads index 14. A list entry at index 15 or above has no field
     * to go into and is not copied; for example, a 17-entry list loses its 16th and 17th entries.
     */
    public String pedidoItem15;
    public double pedidoPeso15;
    public String pedidoTipoUnidade15;
    public boolean pedidoCobrancaPorPeso15;
    public boolean pedidoisPizza15;
    public int pedidoQuantidade15;
    public String pedidoTamanho15;
    public String pedidoSabor15;
    public String pedidoObservacoes15;

    /**
     * Leaves each field at its Java default: null for every String, 0.0 for weights, 0 for
     * quantities and the table number, false for the flags. Unlike the list constructors it writes
     * no empty strings, so code reading String fields of such an instance must handle null until a
     * setter or direct field write fills them.
     */
    public PrintOrder() {

    }

    /**
     * Pedidos de itens padronizados
     *
     * @param pedidoAtual Pedido atual
     * @param nomeCliente Nome do cliente
     * @param numeroMesa Número da mesa
     * @param data Data do pedido
     * @param hora Hora do pedido
     * @param tipoAtendimento Tipo de atendimento
     * @param idChildConta Id da conta
     * @param idChildPedido Id do pedido
     */
    public PrintOrder(ArrayList<OrderItem> pedidoAtual,
                      String nomeCliente,
                      int numeroMesa,
                      String data, String hora,
                      String tipoAtendimento,
                      String idChildConta, String idChildPedido) {

        // Header values are stored as received, with no null or blank checks; the order id comes
        // from the last parameter and the account id from the one before it.
        idPedido = idChildPedido;
        idConta = idChildConta;
        this.nomeCliente = nomeCliente;
        this.data = data;
        this.hora = hora;
        this.tipoAtendimento = tipoAtendimento;
        this.numeroMesa = numeroMesa;
        // The staff name is read from the first item only, and names on later items are ignored.
        // The size check keeps get(0) from throwing IndexOutOfBoundsException on an empty list,
        // which yields an empty name instead. A null list fails here with NullPointerException
        // before any slot is written.
        nomeFuncionario = pedidoAtual.size() > 0 ? pedidoAtual.get(0).getNomeFuncionario() : "";

        //Pedido 1
        if (pedidoAtual.size() > 0) {
            // A present slot reads the same element nine times, once per attribute. Each read is
            // an index lookup on the ArrayList, so the list must not change while the constructor
            // runs.
            pedidoItem1 = pedidoAtual.get(0).getItem();
            // Weight is copied whether or not the item is charged by weight; this constructor does
            // not tie the two fields together, so both are stored exactly as the item reports
            // them.
            pedidoPeso1 = pedidoAtual.get(0).getPeso();
            pedidoTipoUnidade1 = pedidoAtual.get(0).getTipoUnidade();
            pedidoCobrancaPorPeso1 = pedidoAtual.get(0).isCobrancaPorPeso();
            // The pizza flag is taken from the item itself here, whereas the pizza-list
            // constructor forces it to true. An OrderItem whose isPizza returns true therefore
            // shows as pizza without going through PizzaOrder.
            pedidoisPizza1 = pedidoAtual.get(0).isPizza();
            // Quantity is copied per entry, and entries are not merged, so two identical
            // OrderItems in the list take two slots, each with its own quantity.
            pedidoQuantidade1 = pedidoAtual.get(0).getQuantidade();
            pedidoTamanho1 = pedidoAtual.get(0).getTamanho();
            // The single flavour from OrderItem.getSabor goes into the same field that the pizza
            // constructor fills from getSabores, so readers cannot tell from this field alone
            // which source produced it.
            pedidoSabor1 = pedidoAtual.get(0).getSabor();
            pedidoObservacoes1 = pedidoAtual.get(0).getObservacoes();
        } else {
            // Blank values for a slot the list does not reach: empty strings instead of null, 0.0,
            // false and 0. Every String field of an unreached slot is therefore non-null, while a
            // reached slot holds whatever the OrderItem getters returned.
            pedidoItem1 = "";
            pedidoPeso1 = 0.0;
            pedidoTipoUnidade1 = "";
            pedidoCobrancaPorPeso1 = false;
            pedidoisPizza1 = false;
            pedidoQuantidade1 = 0;
            pedidoTamanho1 = "";
            pedidoSabor1 = "";
            pedidoObservacoes1 = "";
        }
        //Pedido 2
        if (pedidoAtual.size() > 1) {
            // Slot 2 is read only when size() > 1. For example, a one-item list fails this test
            // and takes the else branch, which blanks slot 2.
            pedidoItem2 = pedidoAtual.get(1).getItem();
            pedidoPeso2 = pedidoAtual.get(1).getPeso();
            pedidoTipoUnidade2 = pedidoAtual.get(1).getTipoUnidade();
            pedidoCobrancaPorPeso2 = pedidoAtual.get(1).isCobrancaPorPeso();
            pedidoisPizza2 = pedidoAtual.get(1).isPizza();
            pedidoQuantidade2 = pedidoAtual.get(1).getQuantidade();
            pedidoTamanho2 = pedidoAtual.get(1).getTamanho();
            pedidoSabor2 = pedidoAtual.get(1).getSabor();
            pedidoObservacoes2 = pedidoAtual.get(1).getObservacoes();
        } else {
            // Same blank values as slot 1's else branch; every else branch in this constructor
            // writes this identical set with only the suffix changed.
            pedidoItem2 = "";
            pedidoPeso2 = 0.0;
            pedidoTipoUnidade2 = "";
            pedidoCobrancaPorPeso2 = false;
            pedidoisPizza2 = false;
            pedidoQuantidade2 = 0;
            pedidoTamanho2 = "";
            pedidoSabor2 = "";
            pedidoObservacoes2 = "";
        }
        //Pedido 3
        if (pedidoAtual.size() > 2) {
            // Each guard's threshold equals the index it reads (size() > 2 before get(2)), which
            // is what keeps get from going past the end of a shorter list.
            pedidoItem3 = pedidoAtual.get(2).getItem();
            pedidoPeso3 = pedidoAtual.get(2).getPeso();
            pedidoTipoUnidade3 = pedidoAtual.get(2).getTipoUnidade();
            pedidoCobrancaPorPeso3 = pedidoAtual.get(2).isCobrancaPorPeso();
            pedidoisPizza3 = pedidoAtual.get(2).isPizza();
            pedidoQuantidade3 = pedidoAtual.get(2).getQuantidade();
            pedidoTamanho3 = pedidoAtual.get(2).getTamanho();
            pedidoSabor3 = pedidoAtual.get(2).getSabor();
            pedidoObservacoes3 = pedidoAtual.get(2).getObservacoes();
        } else {
            pedidoItem3 = "";
            pedidoPeso3 = 0.0;
            pedidoTipoUnidade3 = "";
            pedidoCobrancaPorPeso3 = false;
            pedidoisPizza3 = false;
            pedidoQuantidade3 = 0;
            pedidoTamanho3 = "";
            pedidoSabor3 = "";
            pedidoObservacoes3 = "";
        }
        //Pedido 4
        if (pedidoAtual.size() > 3) {
            // Slot 4 from index 3. With a four-item list this is the last block that takes the
            // true branch; every later block falls to its else branch.
            pedidoItem4 = pedidoAtual.get(3).getItem();
            pedidoPeso4 = pedidoAtual.get(3).getPeso();
            pedidoTipoUnidade4 = pedidoAtual.get(3).getTipoUnidade();
            pedidoCobrancaPorPeso4 = pedidoAtual.get(3).isCobrancaPorPeso();
            pedidoisPizza4 = pedidoAtual.get(3).isPizza();
            pedidoQuantidade4 = pedidoAtual.get(3).getQuantidade();
            pedidoTamanho4 = pedidoAtual.get(3).getTamanho();
            pedidoSabor4 = pedidoAtual.get(3).getSabor();
            pedidoObservacoes4 = pedidoAtual.get(3).getObservacoes();
        } else {
            pedidoItem4 = "";
            pedidoPeso4 = 0.0;
            pedidoTipoUnidade4 = "";
            pedidoCobrancaPorPeso4 = false;
            pedidoisPizza4 = false;
            pedidoQuantidade4 = 0;
            pedidoTamanho4 = "";
            pedidoSabor4 = "";
            pedidoObservacoes4 = "";
        }
        //Pedido 5
        if (pedidoAtual.size() > 4) {
            // The blocks differ only in index, threshold and field suffix, and all three must
            // change together when a block is copied. For example, a sixteenth slot would need
            // size() > 15, get(15) and fields ending in 16.
            pedidoItem5 = pedidoAtual.get(4).getItem();
            pedidoPeso5 = pedidoAtual.get(4).getPeso();
            pedidoTipoUnidade5 = pedidoAtual.get(4).getTipoUnidade();
            pedidoCobrancaPorPeso5 = pedidoAtual.get(4).isCobrancaPorPeso();
            pedidoisPizza5 = pedidoAtual.get(4).isPizza();
            pedidoQuantidade5 = pedidoAtual.get(4).getQuantidade();
            pedidoTamanho5 = pedidoAtual.get(4).getTamanho();
            pedidoSabor5 = pedidoAtual.get(4).getSabor();
            pedidoObservacoes5 = pedidoAtual.get(4).getObservacoes();
        } else {
            pedidoItem5 = "";
            pedidoPeso5 = 0.0;
            pedidoTipoUnidade5 = "";
            pedidoCobrancaPorPeso5 = false;
            pedidoisPizza5 = false;
            pedidoQuantidade5 = 0;
            pedidoTamanho5 = "";
            pedidoSabor5 = "";
            pedidoObservacoes5 = "";
        }
        //Pedido 6
        if (pedidoAtual.size() > 5) {
            // Slot 6 from index 5. There is no loop over the list: each slot's fields are
            // addressed by name, which is why every block repeats the full set of nine
            // assignments.
            pedidoItem6 = pedidoAtual.get(5).getItem();
            pedidoPeso6 = pedidoAtual.get(5).getPeso();
            pedidoTipoUnidade6 = pedidoAtual.get(5).getTipoUnidade();
            pedidoCobrancaPorPeso6 = pedidoAtual.get(5).isCobrancaPorPeso();
            pedidoisPizza6 = pedidoAtual.get(5).isPizza();
            pedidoQuantidade6 = pedidoAtual.get(5).getQuantidade();
            pedidoTamanho6 = pedidoAtual.get(5).getTamanho();
            pedidoSabor6 = pedidoAtual.get(5).getSabor();
            pedidoObservacoes6 = pedidoAtual.get(5).getObservacoes();
        } else {
            pedidoItem6 = "";
            pedidoPeso6 = 0.0;
            pedidoTipoUnidade6 = "";
            pedidoCobrancaPorPeso6 = false;
            pedidoisPizza6 = false;
            pedidoQuantidade6 = 0;
            pedidoTamanho6 = "";
            pedidoSabor6 = "";
            pedidoObservacoes6 = "";
        }
        //Pedido 7
        if (pedidoAtual.size() > 6) {
            // Slot 7 from index 6. A six-item list takes the else branch from here on, so slots 7
            // through 15 are all blank.
            pedidoItem7 = pedidoAtual.get(6).getItem();
            pedidoPeso7 = pedidoAtual.get(6).getPeso();
            pedidoTipoUnidade7 = pedidoAtual.get(6).getTipoUnidade();
            pedidoCobrancaPorPeso7 = pedidoAtual.get(6).isCobrancaPorPeso();
            pedidoisPizza7 = pedidoAtual.get(6).isPizza();
            pedidoQuantidade7 = pedidoAtual.get(6).getQuantidade();
            pedidoTamanho7 = pedidoAtual.get(6).getTamanho();
            pedidoSabor7 = pedidoAtual.get(6).getSabor();
            pedidoObservacoes7 = pedidoAtual.get(6).getObservacoes();
        } else {
            pedidoItem7 = "";
            pedidoPeso7 = 0.0;
            pedidoTipoUnidade7 = "";
            pedidoCobrancaPorPeso7 = false;
            pedidoisPizza7 = false;
            pedidoQuantidade7 = 0;
            pedidoTamanho7 = "";
            pedidoSabor7 = "";
            pedidoObservacoes7 = "";
        }
        //Pedido 8
        if (pedidoAtual.size() > 7) {
            // Slot 8 from index 7, filled only when the list holds at least eight items.
            pedidoItem8 = pedidoAtual.get(7).getItem();
            pedidoPeso8 = pedidoAtual.get(7).getPeso();
            pedidoTipoUnidade8 = pedidoAtual.get(7).getTipoUnidade();
            pedidoCobrancaPorPeso8 = pedidoAtual.get(7).isCobrancaPorPeso();
            pedidoisPizza8 = pedidoAtual.get(7).isPizza();
            pedidoQuantidade8 = pedidoAtual.get(7).getQuantidade();
            pedidoTamanho8 = pedidoAtual.get(7).getTamanho();
            pedidoSabor8 = pedidoAtual.get(7).getSabor();
            pedidoObservacoes8 = pedidoAtual.get(7).getObservacoes();
        } else {
            pedidoItem8 = "";
            pedidoPeso8 = 0.0;
            pedidoTipoUnidade8 = "";
            pedidoCobrancaPorPeso8 = false;
            pedidoisPizza8 = false;
            pedidoQuantidade8 = 0;
            pedidoTamanho8 = "";
            pedidoSabor8 = "";
            pedidoObservacoes8 = "";
        }
        //Pedido 9
        if (pedidoAtual.size() > 8) {
            // Slot 9 from index 8. A nine-item list reaches exactly this far before the remaining
            // six slots are blanked.
            pedidoItem9 = pedidoAtual.get(8).getItem();
            pedidoPeso9 = pedidoAtual.get(8).getPeso();
            pedidoTipoUnidade9 = pedidoAtual.get(8).getTipoUnidade();
            pedidoCobrancaPorPeso9 = pedidoAtual.get(8).isCobrancaPorPeso();
            pedidoisPizza9 = pedidoAtual.get(8).isPizza();
            pedidoQuantidade9 = pedidoAtual.get(8).getQuantidade();
            pedidoTamanho9 = pedidoAtual.get(8).getTamanho();
            pedidoSabor9 = pedidoAtual.get(8).getSabor();
            pedidoObservacoes9 = pedidoAtual.get(8).getObservacoes();
        } else {
            pedidoItem9 = "";
            pedidoPeso9 = 0.0;
            pedidoTipoUnidade9 = "";
            pedidoCobrancaPorPeso9 = false;
            pedidoisPizza9 = false;
            pedidoQuantidade9 = 0;
            pedidoTamanho9 = "";
            pedidoSabor9 = "";
            pedidoObservacoes9 = "";
        }
        //Pedido 10
        if (pedidoAtual.size() > 9) {
            // Slot 10 from index 9, the first slot with a two-digit field suffix.
            pedidoItem10 = pedidoAtual.get(9).getItem();
            pedidoPeso10 = pedidoAtual.get(9).getPeso();
            pedidoTipoUnidade10 = pedidoAtual.get(9).getTipoUnidade();
            pedidoCobrancaPorPeso10 = pedidoAtual.get(9).isCobrancaPorPeso();
            pedidoisPizza10 = pedidoAtual.get(9).isPizza();
            pedidoQuantidade10 = pedidoAtual.get(9).getQuantidade();
            pedidoTamanho10 = pedidoAtual.get(9).getTamanho();
            pedidoSabor10 = pedidoAtual.get(9).getSabor();
            pedidoObservacoes10 = pedidoAtual.get(9).getObservacoes();
        } else {
            pedidoItem10 = "";
            pedidoPeso10 = 0.0;
            pedidoTipoUnidade10 = "";
            pedidoCobrancaPorPeso10 = false;
            pedidoisPizza10 = false;
            pedidoQuantidade10 = 0;
            pedidoTamanho10 = "";
            pedidoSabor10 = "";
            pedidoObservacoes10 = "";
        }
        //Pedido 11
        if (pedidoAtual.size() > 10) {
            // Slot 11 from index 10, filled only when the list reaches eleven entries.
            pedidoItem11 = pedidoAtual.get(10).getItem();
            pedidoPeso11 = pedidoAtual.get(10).getPeso();
            pedidoTipoUnidade11 = pedidoAtual.get(10).getTipoUnidade();
            pedidoCobrancaPorPeso11 = pedidoAtual.get(10).isCobrancaPorPeso();
            pedidoisPizza11 = pedidoAtual.get(10).isPizza();
            pedidoQuantidade11 = pedidoAtual.get(10).getQuantidade();
            pedidoTamanho11 = pedidoAtual.get(10).getTamanho();
            pedidoSabor11 = pedidoAtual.get(10).getSabor();
            pedidoObservacoes11 = pedidoAtual.get(10).getObservacoes();
        } else {
            pedidoItem11 = "";
            pedidoPeso11 = 0.0;
            pedidoTipoUnidade11 = "";
            pedidoCobrancaPorPeso11 = false;
            pedidoisPizza11 = false;
            pedidoQuantidade11 = 0;
            pedidoTamanho11 = "";
            pedidoSabor11 = "";
            pedidoObservacoes11 = "";
        }
        //Pedido 12
        if (pedidoAtual.size() > 11) {
            // Slot 12 from index 11. From this slot on, a typical short order leaves every field
            // blank.
            pedidoItem12 = pedidoAtual.get(11).getItem();
            pedidoPeso12 = pedidoAtual.get(11).getPeso();
            pedidoTipoUnidade12 = pedidoAtual.get(11).getTipoUnidade();
            pedidoCobrancaPorPeso12 = pedidoAtual.get(11).isCobrancaPorPeso();
            pedidoisPizza12 = pedidoAtual.get(11).isPizza();
            pedidoQuantidade12 = pedidoAtual.get(11).getQuantidade();
            pedidoTamanho12 = pedidoAtual.get(11).getTamanho();
            pedidoSabor12 = pedidoAtual.get(11).getSabor();
            pedidoObservacoes12 = pedidoAtual.get(11).getObservacoes();
        } else {
            pedidoItem12 = "";
            pedidoPeso12 = 0.0;
            pedidoTipoUnidade12 = "";
            pedidoCobrancaPorPeso12 = false;
            pedidoisPizza12 = false;
            pedidoQuantidade12 = 0;
            pedidoTamanho12 = "";
            pedidoSabor12 = "";
            pedidoObservacoes12 = "";
        }
        //Pedido 13
        if (pedidoAtual.size() > 12) {
            // Slot 13 from index 12, filled only for lists of thirteen or more entries.
            pedidoItem13 = pedidoAtual.get(12).getItem();
            pedidoPeso13 = pedidoAtual.get(12).getPeso();
            pedidoTipoUnidade13 = pedidoAtual.get(12).getTipoUnidade();
            pedidoCobrancaPorPeso13 = pedidoAtual.get(12).isCobrancaPorPeso();
            pedidoisPizza13 = pedidoAtual.get(12).isPizza();
            pedidoQuantidade13 = pedidoAtual.get(12).getQuantidade();
            pedidoTamanho13 = pedidoAtual.get(12).getTamanho();
            pedidoSabor13 = pedidoAtual.get(12).getSabor();
            pedidoObservacoes13 = pedidoAtual.get(12).getObservacoes();
        } else {
            pedidoItem13 = "";
            pedidoPeso13 = 0.0;
            pedidoTipoUnidade13 = "";
            pedidoCobrancaPorPeso13 = false;
            pedidoisPizza13 = false;
            pedidoQuantidade13 = 0;
            pedidoTamanho13 = "";
            pedidoSabor13 = "";
            pedidoObservacoes13 = "";
        }
        //Pedido 14
        if (pedidoAtual.size() > 13) {
            // Slot 14 from index 13. With a fourteen-entry list this is the last filled slot, and
            // slot 15 is blanked.
            pedidoItem14 = pedidoAtual.get(13).getItem();
            pedidoPeso14 = pedidoAtual.get(13).getPeso();
            pedidoTipoUnidade14 = pedidoAtual.get(13).getTipoUnidade();
            pedidoCobrancaPorPeso14 = pedidoAtual.get(13).isCobrancaPorPeso();
            pedidoisPizza14 = pedidoAtual.get(13).isPizza();
            pedidoQuantidade14 = pedidoAtual.get(13).getQuantidade();
            pedidoTamanho14 = pedidoAtual.get(13).getTamanho();
            pedidoSabor14 = pedidoAtual.get(13).getSabor();
            pedidoObservacoes14 = pedidoAtual.get(13).getObservacoes();
        } else {
            pedidoItem14 = "";
            pedidoPeso14 = 0.0;
            pedidoTipoUnidade14 = "";
            pedidoCobrancaPorPeso14 = false;
            pedidoisPizza14 = false;
            pedidoQuantidade14 = 0;
            pedidoTamanho14 = "";
            pedidoSabor14 = "";
            pedidoObservacoes14 = "";
        }
        //Pedido 15
        if (pedidoAtual.size() > 14) {
            // Last slot, from index 14. List entries at index 15 or later fall outside every guard
            // in this constructor and are never read.
            pedidoItem15 = pedidoAtual.get(14).getItem();
            pedidoPeso15 = pedidoAtual.get(14).getPeso();
            pedidoTipoUnidade15 = pedidoAtual.get(14).getTipoUnidade();
            pedidoCobrancaPorPeso15 = pedidoAtual.get(14).isCobrancaPorPeso();
            pedidoisPizza15 = pedidoAtual.get(14).isPizza();
            pedidoQuantidade15 = pedidoAtual.get(14).getQuantidade();
            pedidoTamanho15 = pedidoAtual.get(14).getTamanho();
            pedidoSabor15 = pedidoAtual.get(14).getSabor();
            pedidoObservacoes15 = pedidoAtual.get(14).getObservacoes();
        } else {
            // Slot 15 is blanked whenever the list holds fourteen or fewer items.
            pedidoItem15 = "";
            pedidoPeso15 = 0.0;
            pedidoTipoUnidade15 = "";
            pedidoCobrancaPorPeso15 = false;
            pedidoisPizza15 = false;
            pedidoQuantidade15 = 0;
            pedidoTamanho15 = "";
            pedidoSabor15 = "";
            pedidoObservacoes15 = "";
        }

    }

    /**
     * Pedidos de pizza
     *
     * @param isPizza Flag de pizza (não utilizada)
     * @param pedidoPizzaAtual Pedido atual de pizza
     * @param nomeCliente Nome do cliente
     * @param numeroMesa Número da mesa
     * @param data Data do pedido
     * @param hora Hora do pedido
     * @param tipoAtendimento Tipo de atendimento
     * @param idChildConta Id da conta
     * @param idChildPedido Id do pedido
     */
    public PrintOrder(boolean isPizza,
                      ArrayList<PizzaOrder> pedidoPizzaAtual,
                      String nomeCliente,
                      int numeroMesa,
                      String data, String hora,
                      String tipoAtendimento,
                      String idChildConta, String idChildPedido) {

        // The leading boolean is what sets this signature apart from the OrderItem one: both list
        // parameters erase to ArrayList, so without it the two constructors would have the same
        // erasure and would not compile together. Header fields are then stored as in the other
        // constructor.
        idPedido = idChildPedido;
        idConta = idChildConta;
        this.nomeCliente = nomeCliente;
        this.data = data;
        this.hora = hora;
        this.tipoAtendimento = tipoAtendimento;
        this.numeroMesa = numeroMesa;
        // PizzaOrder entries are not asked for a staff name, so this constructor always stores an
        // empty string. A caller that needs the name printed has to call setNomeFuncionario or
        // write the field afterwards.
        nomeFuncionario = "";

        //Pedido 1
        if (pedidoPizzaAtual.size() > 0) {
            // A present pizza fills slot 1 with the literal item name "Pizza" and fixed values:
            // weight 0.0, empty unit, not charged by weight, pizza flag true, quantity 1. Only
            // size, flavours and notes come from the PizzaOrder itself.
            pedidoItem1 = "Pizza";
            pedidoPeso1 = 0.0;
            pedidoTipoUnidade1 = "";
            pedidoCobrancaPorPeso1 = false;
            pedidoisPizza1 = true;
            // Quantity is fixed at 1 per PizzaOrder. Three identical pizzas in the list therefore
            // take three slots with quantity 1 each, not one slot with quantity 3.
            pedidoQuantidade1 = 1;
            // Size is read from the PizzaOrder and stored unchanged, the same way the item-list
            // constructor copies an item's size.
            pedidoTamanho1 = pedidoPizzaAtual.get(0).getTamanho();
            // The String from getSabores is stored unchanged in the flavour field that the
            // item-list constructor fills from getSabor.
            pedidoSabor1 = pedidoPizzaAtual.get(0).getSabores();
            pedidoObservacoes1 = pedidoPizzaAtual.get(0).getObservacoes();
        } else {
            // The blank values match the item-list constructor's exactly, so an unreached slot
            // looks the same whichever list constructor built the object.
            pedidoItem1 = "";
            pedidoPeso1 = 0.0;
            pedidoTipoUnidade1 = "";
            pedidoCobrancaPorPeso1 = false;
            pedidoisPizza1 = false;
            pedidoQuantidade1 = 0;
            pedidoTamanho1 = "";
            pedidoSabor1 = "";
            pedidoObservacoes1 = "";
        }
        //Pedido 2
        if (pedidoPizzaAtual.size() > 1) {
            // Slot 2 from pizza index 1. With one pizza, slot 2 is blank and its pizza flag is
            // false, so the flag on an unreached slot is false even on a ticket that holds only
            // pizzas.
            pedidoItem2 = "Pizza";
            pedidoPeso2 = 0.0;
            pedidoTipoUnidade2 = "";
            pedidoCobrancaPorPeso2 = false;
            pedidoisPizza2 = true;
            pedidoQuantidade2 = 1;
            pedidoTamanho2 = pedidoPizzaAtual.get(1).getTamanho();
            pedidoSabor2 = pedidoPizzaAtual.get(1).getSabores();
            pedidoObservacoes2 = pedidoPizzaAtual.get(1).getObservacoes();
        } else {
            pedidoItem2 = "";
            pedidoPeso2 = 0.0;
            pedidoTipoUnidade2 = "";
            pedidoCobrancaPorPeso2 = false;
            pedidoisPizza2 = false;
            pedidoQuantidade2 = 0;
            pedidoTamanho2 = "";
            pedidoSabor2 = "";
            pedidoObservacoes2 = "";
        }
        //Pedido 3
        if (pedidoPizzaAtual.size() > 2) {
            // Slot 3 from pizza index 2, filled only when three or more pizzas are in the list.
            pedidoItem3 = "Pizza";
            pedidoPeso3 = 0.0;
            pedidoTipoUnidade3 = "";
            pedidoCobrancaPorPeso3 = false;
            pedidoisPizza3 = true;
            pedidoQuantidade3 = 1;
            pedidoTamanho3 = pedidoPizzaAtual.get(2).getTamanho();
            pedidoSabor3 = pedidoPizzaAtual.get(2).getSabores();
            pedidoObservacoes3 = pedidoPizzaAtual.get(2).getObservacoes();
        } else {
            pedidoItem3 = "";
            pedidoPeso3 = 0.0;
            pedidoTipoUnidade3 = "";
            pedidoCobrancaPorPeso3 = false;
            pedidoisPizza3 = false;
            pedidoQuantidade3 = 0;
            pedidoTamanho3 = "";
            pedidoSabor3 = "";
            pedidoObservacoes3 = "";
        }
        //Pedido 4
        if (pedidoPizzaAtual.size() > 3) {
            // Slot 4 from pizza index 3. Each present pizza block writes the same six fixed values
            // and copies the same three attributes; only the index and the suffix change.
            pedidoItem4 = "Pizza";
            pedidoPeso4 = 0.0;
            pedidoTipoUnidade4 = "";
            pedidoCobrancaPorPeso4 = false;
            pedidoisPizza4 = true;
            pedidoQuantidade4 = 1;
            pedidoTamanho4 = pedidoPizzaAtual.get(3).getTamanho();
            pedidoSabor4 = pedidoPizzaAtual.get(3).getSabores();
            pedidoObservacoes4 = pedidoPizzaAtual.get(3).getObservacoes();
        } else {
            pedidoItem4 = "";
            pedidoPeso4 = 0.0;
            pedidoTipoUnidade4 = "";
            pedidoCobrancaPorPeso4 = false;
            pedidoisPizza4 = false;
            pedidoQuantidade4 = 0;
            pedidoTamanho4 = "";
            pedidoSabor4 = "";
            pedidoObservacoes4 = "";
        }
        //Pedido 5
        if (pedidoPizzaAtual.size() > 4) {
            // Slot 5 from pizza index 4. Weight stays 0.0 and the charge-by-weight flag stays
            // false for every pizza, so a reader that prices by those fields treats pizzas as unit
            // items.
            pedidoItem5 = "Pizza";
            pedidoPeso5 = 0.0;
            pedidoTipoUnidade5 = "";
            pedidoCobrancaPorPeso5 = false;
            pedidoisPizza5 = true;
            pedidoQuantidade5 = 1;
            pedidoTamanho5 = pedidoPizzaAtual.get(4).getTamanho();
            pedidoSabor5 = pedidoPizzaAtual.get(4).getSabores();
            pedidoObservacoes5 = pedidoPizzaAtual.get(4).getObservacoes();
        } else {
            pedidoItem5 = "";
            pedidoPeso5 = 0.0;
            pedidoTipoUnidade5 = "";
            pedidoCobrancaPorPeso5 = false;
            pedidoisPizza5 = false;
            pedidoQuantidade5 = 0;
            pedidoTamanho5 = "";
            pedidoSabor5 = "";
            pedidoObservacoes5 = "";
        }
        //Pedido 6
        if (pedidoPizzaAtual.size() > 5) {
            // Slot 6 from pizza index 5, filled only when the list has six or more pizzas.
            pedidoItem6 = "Pizza";
            pedidoPeso6 = 0.0;
            pedidoTipoUnidade6 = "";
            pedidoCobrancaPorPeso6 = false;
            pedidoisPizza6 = true;
            pedidoQuantidade6 = 1;
            pedidoTamanho6 = pedidoPizzaAtual.get(5).getTamanho();
            pedidoSabor6 = pedidoPizzaAtual.get(5).getSabores();
            pedidoObservacoes6 = pedidoPizzaAtual.get(5).getObservacoes();
        } else {
            pedidoItem6 = "";
            pedidoPeso6 = 0.0;
            pedidoTipoUnidade6 = "";
            pedidoCobrancaPorPeso6 = false;
            pedidoisPizza6 = false;
            pedidoQuantidade6 = 0;
            pedidoTamanho6 = "";
            pedidoSabor6 = "";
            pedidoObservacoes6 = "";
        }
        //Pedido 7
        if (pedidoPizzaAtual.size() > 6) {
            // Slot 7 from pizza index 6. For a six-pizza list this and every later block take the
            // else branch.
            pedidoItem7 = "Pizza";
            pedidoPeso7 = 0.0;
            pedidoTipoUnidade7 = "";
            pedidoCobrancaPorPeso7 = false;
            pedidoisPizza7 = true;
            pedidoQuantidade7 = 1;
            pedidoTamanho7 = pedidoPizzaAtual.get(6).getTamanho();
            pedidoSabor7 = pedidoPizzaAtual.get(6).getSabores();
            pedidoObservacoes7 = pedidoPizzaAtual.get(6).getObservacoes();
        } else {
            pedidoItem7 = "";
            pedidoPeso7 = 0.0;
            pedidoTipoUnidade7 = "";
            pedidoCobrancaPorPeso7 = false;
            pedidoisPizza7 = false;
            pedidoQuantidade7 = 0;
            pedidoTamanho7 = "";
            pedidoSabor7 = "";
            pedidoObservacoes7 = "";
        }
        //Pedido 8
        if (pedidoPizzaAtual.size() > 7) {
            // Slot 8 from pizza index 7, present only for eight or more pizzas.
            pedidoItem8 = "Pizza";
            pedidoPeso8 = 0.0;
            pedidoTipoUnidade8 = "";
            pedidoCobrancaPorPeso8 = false;
            pedidoisPizza8 = true;
            pedidoQuantidade8 = 1;
            pedidoTamanho8 = pedidoPizzaAtual.get(7).getTamanho();
            pedidoSabor8 = pedidoPizzaAtual.get(7).getSabores();
            pedidoObservacoes8 = pedidoPizzaAtual.get(7).getObservacoes();
        } else {
            pedidoItem8 = "";
            pedidoPeso8 = 0.0;
            pedidoTipoUnidade8 = "";
            pedidoCobrancaPorPeso8 = false;
            pedidoisPizza8 = false;
            pedidoQuantidade8 = 0;
            pedidoTamanho8 = "";
            pedidoSabor8 = "";
            pedidoObservacoes8 = "";
        }
        //Pedido 9
        if (pedidoPizzaAtual.size() > 8) {
            // Slot 9 from pizza index 8, with the same guard-equals-index pattern as the item-list
            // constructor.
            pedidoItem9 = "Pizza";
            pedidoPeso9 = 0.0;
            pedidoTipoUnidade9 = "";
            pedidoCobrancaPorPeso9 = false;
            pedidoisPizza9 = true;
            pedidoQuantidade9 = 1;
            pedidoTamanho9 = pedidoPizzaAtual.get(8).getTamanho();
            pedidoSabor9 = pedidoPizzaAtual.get(8).getSabores();
            pedidoObservacoes9 = pedidoPizzaAtual.get(8).getObservacoes();
        } else {
            pedidoItem9 = "";
            pedidoPeso9 = 0.0;
            pedidoTipoUnidade9 = "";
            pedidoCobrancaPorPeso9 = false;
            pedidoisPizza9 = false;
            pedidoQuantidade9 = 0;
            pedidoTamanho9 = "";
            pedidoSabor9 = "";
            pedidoObservacoes9 = "";
        }
        //Pedido 10
        if (pedidoPizzaAtual.size() > 9) {
            // Slot 10 from pizza index 9, the first two-digit slot in this constructor.
            pedidoItem10 = "Pizza";
            pedidoPeso10 = 0.0;
            pedidoTipoUnidade10 = "";
            pedidoCobrancaPorPeso10 = false;
            pedidoisPizza10 = true;
            pedidoQuantidade10 = 1;
            pedidoTamanho10 = pedidoPizzaAtual.get(9).getTamanho();
            pedidoSabor10 = pedidoPizzaAtual.get(9).getSabores();
            pedidoObservacoes10 = pedidoPizzaAtual.get(9).getObservacoes();
        } else {
            pedidoItem10 = "";
            pedidoPeso10 = 0.0;
            pedidoTipoUnidade10 = "";
            pedidoCobrancaPorPeso10 = false;
            pedidoisPizza10 = false;
            pedidoQuantidade10 = 0;
            pedidoTamanho10 = "";
            pedidoSabor10 = "";
            pedidoObservacoes10 = "";
        }
        //Pedido 11
        if (pedidoPizzaAtual.size() > 10) {
            // Slot 11 from pizza index 10, filled only when there are eleven or more pizzas.
            pedidoItem11 = "Pizza";
            pedidoPeso11 = 0.0;
            pedidoTipoUnidade11 = "";
            pedidoCobrancaPorPeso11 = false;
            pedidoisPizza11 = true;
            pedidoQuantidade11 = 1;
            pedidoTamanho11 = pedidoPizzaAtual.get(10).getTamanho();
            pedidoSabor11 = pedidoPizzaAtual.get(10).getSabores();
            pedidoObservacoes11 = pedidoPizzaAtual.get(10).getObservacoes();
        } else {
            pedidoItem11 = "";
            pedidoPeso11 = 0.0;
            pedidoTipoUnidade11 = "";
            pedidoCobrancaPorPeso11 = false;
            pedidoisPizza11 = false;
            pedidoQuantidade11 = 0;
            pedidoTamanho11 = "";
            pedidoSabor11 = "";
            pedidoObservacoes11 = "";
        }
        //Pedido 12
        if (pedidoPizzaAtual.size() > 11) {
            // Slot 12 from pizza index 11; for a twelve-pizza list, only slots 13 to 15 are
            // blanked after this block.
            pedidoItem12 = "Pizza";
            pedidoPeso12 = 0.0;
            pedidoTipoUnidade12 = "";
            pedidoCobrancaPorPeso12 = false;
            pedidoisPizza12 = true;
            pedidoQuantidade12 = 1;
            pedidoTamanho12 = pedidoPizzaAtual.get(11).getTamanho();
            pedidoSabor12 = pedidoPizzaAtual.get(11).getSabores();
            pedidoObservacoes12 = pedidoPizzaAtual.get(11).getObservacoes();
        } else {
            pedidoItem12 = "";
            pedidoPeso12 = 0.0;
            pedidoTipoUnidade12 = "";
            pedidoCobrancaPorPeso12 = false;
            pedidoisPizza12 = false;
            pedidoQuantidade12 = 0;
            pedidoTamanho12 = "";
            pedidoSabor12 = "";
            pedidoObservacoes12 = "";
        }
        //Pedido 13
        if (pedidoPizzaAtual.size() > 12) {
            // Slot 13 from pizza index 12, present only for thirteen or more pizzas.
            pedidoItem13 = "Pizza";
            pedidoPeso13 = 0.0;
            pedidoTipoUnidade13 = "";
            pedidoCobrancaPorPeso13 = false;
            pedidoisPizza13 = true;
            pedidoQuantidade13 = 1;
            pedidoTamanho13 = pedidoPizzaAtual.get(12).getTamanho();
            pedidoSabor13 = pedidoPizzaAtual.get(12).getSabores();
            pedidoObservacoes13 = pedidoPizzaAtual.get(12).getObservacoes();
        } else {
            pedidoItem13 = "";
            pedidoPeso13 = 0.0;
            pedidoTipoUnidade13 = "";
            pedidoCobrancaPorPeso13 = false;
            pedidoisPizza13 = false;
            pedidoQuantidade13 = 0;
            pedidoTamanho13 = "";
            pedidoSabor13 = "";
            pedidoObservacoes13 = "";
        }
        //Pedido 14
        if (pedidoPizzaAtual.size() > 13) {
            // Slot 14 from pizza index 13, filled only when there are at least fourteen pizzas.
            pedidoItem14 = "Pizza";
            pedidoPeso14 = 0.0;
            pedidoTipoUnidade14 = "";
            pedidoCobrancaPorPeso14 = false;
            pedidoisPizza14 = true;
            pedidoQuantidade14 = 1;
            pedidoTamanho14 = pedidoPizzaAtual.get(13).getTamanho();
            pedidoSabor14 = pedidoPizzaAtual.get(13).getSabores();
            pedidoObservacoes14 = pedidoPizzaAtual.get(13).getObservacoes();
        } else {
            pedidoItem14 = "";
            pedidoPeso14 = 0.0;
            pedidoTipoUnidade14 = "";
            pedidoCobrancaPorPeso14 = false;
            pedidoisPizza14 = false;
            pedidoQuantidade14 = 0;
            pedidoTamanho14 = "";
            pedidoSabor14 = "";
            pedidoObservacoes14 = "";
        }
        //Pedido 15
        if (pedidoPizzaAtual.size() > 14) {
            // Last pizza slot, from index 14. A sixteenth pizza or any later one is never read, so
            // it does not appear on the ticket.
            pedidoItem15 = "Pizza";
            pedidoPeso15 = 0.0;
            pedidoTipoUnidade15 = "";
            pedidoCobrancaPorPeso15 = false;
            pedidoisPizza15 = true;
            pedidoQuantidade15 = 1;
            pedidoTamanho15 = pedidoPizzaAtual.get(14).getTamanho();
            pedidoSabor15 = pedidoPizzaAtual.get(14).getSabores();
            pedidoObservacoes15 = pedidoPizzaAtual.get(14).getObservacoes();
        } else {
            // Slot 15 is blanked for any pizza list of fourteen or fewer entries.
            pedidoItem15 = "";
            pedidoPeso15 = 0.0;
            pedidoTipoUnidade15 = "";
            pedidoCobrancaPorPeso15 = false;
            pedidoisPizza15 = false;
            pedidoQuantidade15 = 0;
            pedidoTamanho15 = "";
            pedidoSabor15 = "";
            pedidoObservacoes15 = "";
        }

    }

    //Getters

    public String getData() {
        // Getters return the stored field unchanged, the same value as reading the public field
        // directly; this one returns the date text as it was passed in or set.
        return data;
    }

    public String getHora() {
        return hora;
    }

    /**
     * Returns the account id, which the list constructors take from their idChildConta argument.
     */
    public String getIdConta() {
        return idConta;
    }

    /**
     * Returns the order id, which the list constructors take from their last argument,
     * idChildPedido.
     */
    public String getIdPedido() {
        return idPedido;
    }

    /**
     * Returns the customer name unchanged; it may be null after the no-argument constructor.
     */
    public String getNomeCliente() {
        return nomeCliente;
    }

    /**
     * Returns the first item's staff name for item-built instances, an empty string for
     * pizza-built ones, and null after the no-argument constructor unless it was set.
     */
    public String getNomeFuncionario() {
        return nomeFuncionario;
    }

    /**
     * Returns the stored table number, 0 by default after the no-argument constructor.
     */
    public int getNumeroMesa() {
        return numeroMesa;
    }

    /**
     * Slot getters follow, grouped by attribute and ordered by name, so within each group the
     * order is 1, 10 to 15, then 2 to 9. An unreached slot in a list-built instance returns an
     * empty string here.
     */
    public String getPedidoItem1() {
        return pedidoItem1;
    }

    /**
     * Item name of slot 10, which holds list index 9.
     */
    public String getPedidoItem10() {
        return pedidoItem10;
    }

    public String getPedidoItem11() {
        return pedidoItem11;
    }

    public String getPedidoItem12() {
        return pedidoItem12;
    }

    public String getPedidoItem13() {
        return pedidoItem13;
    }

    public String getPedidoItem14() {
        return pedidoItem14;
    }

    /**
     * Item name of slot 15, the last slot; no getter exists for a list entry beyond it.
     */
    public String getPedidoItem15() {
        return pedidoItem15;
    }

    public String getPedidoItem2() {
        return pedidoItem2;
    }

    public String getPedidoItem3() {
        return pedidoItem3;
    }

    public String getPedidoItem4() {
        return pedidoItem4;
    }

    public String getPedidoItem5() {
        return pedidoItem5;
    }

    public String getPedidoItem6() {
        return pedidoItem6;
    }

    public String getPedidoItem7() {
        return pedidoItem7;
    }

    public String getPedidoItem8() {
        return pedidoItem8;
    }

    public String getPedidoItem9() {
        return pedidoItem9;
    }

    /**
     * Notes getters begin here, in the same name order as the item getters; unreached slots return
     * an empty string for list-built instances.
     */
    public String getPedidoObservacoes1() {
        return pedidoObservacoes1;
    }

    public String getPedidoObservacoes10() {
        return pedidoObservacoes10;
    }

    public String getPedidoObservacoes11() {
        return pedidoObservacoes11;
    }

    public String getPedidoObservacoes12() {
        return pedidoObservacoes12;
    }

    public String getPedidoObservacoes13() {
        return pedidoObservacoes13;
    }

    public String getPedidoObservacoes14() {
        return pedidoObservacoes14;
    }

    /**
     * Notes of slot 15, taken from list index 14.
     */
    public String getPedidoObservacoes15() {
        return pedidoObservacoes15;
    }

    public String getPedidoObservacoes2() {
        return pedidoObservacoes2;
    }

    public String getPedidoObservacoes3() {
        return pedidoObservacoes3;
    }

    public String getPedidoObservacoes4() {
        return pedidoObservacoes4;
    }

    public String getPedidoObservacoes5() {
        return pedidoObservacoes5;
    }

    public String getPedidoObservacoes6() {
        return pedidoObservacoes6;
    }

    public String getPedidoObservacoes7() {
        return pedidoObservacoes7;
    }

    public String getPedidoObservacoes8() {
        return pedidoObservacoes8;
    }

    public String getPedidoObservacoes9() {
        return pedidoObservacoes9;
    }

    /**
     * Weight getters return a primitive double, so an unreached or pizza slot reads 0.0 and never
     * null.
     */
    public double getPedidoPeso1() {
        return pedidoPeso1;
    }

    public double getPedidoPeso10() {
        return pedidoPeso10;
    }

    public double getPedidoPeso11() {
        return pedidoPeso11;
    }

    public double getPedidoPeso12() {
        return pedidoPeso12;
    }

    public double getPedidoPeso13() {
        return pedidoPeso13;
    }

    public double getPedidoPeso14() {
        return pedidoPeso14;
    }

    /**
     * Weight of slot 15, which is 0.0 unless the fifteenth entry was an OrderItem carrying a
     * weight or a setter changed it.
     */
    public double getPedidoPeso15() {
        return pedidoPeso15;
    }

    public double getPedidoPeso2() {
        return pedidoPeso2;
    }

    public double getPedidoPeso3() {
        return pedidoPeso3;
    }

    public double getPedidoPeso4() {
        return pedidoPeso4;
    }

    public double getPedidoPeso5() {
        return pedidoPeso5;
    }

    public double getPedidoPeso6() {
        return pedidoPeso6;
    }

    public double getPedidoPeso7() {
        return pedidoPeso7;
    }

    public double getPedidoPeso8() {
        return pedidoPeso8;
    }

    public double getPedidoPeso9() {
        return pedidoPeso9;
    }

    /**
     * Quantity getters return an int: 0 for an unreached slot, 1 for each pizza-list entry, and
     * the item's own quantity otherwise.
     */
    public int getPedidoQuantidade1() {
        return pedidoQuantidade1;
    }

    public int getPedidoQuantidade10() {
        return pedidoQuantidade10;
    }

    public int getPedidoQuantidade11() {
        return pedidoQuantidade11;
    }

    public int getPedidoQuantidade12() {
        return pedidoQuantidade12;
    }

    public int getPedidoQuantidade13() {
        return pedidoQuantidade13;
    }

    public int getPedidoQuantidade14() {
        return pedidoQuantidade14;
    }

    /**
     * Quantity of slot 15, 0 whenever the source list had fewer than fifteen entries.
     */
    public int getPedidoQuantidade15() {
        return pedidoQuantidade15;
    }

    public int getPedidoQuantidade2() {
        return pedidoQuantidade2;
    }

    public int getPedidoQuantidade3() {
        return pedidoQuantidade3;
    }

    public int getPedidoQuantidade4() {
        return pedidoQuantidade4;
    }

    public int getPedidoQuantidade5() {
        return pedidoQuantidade5;
    }

    public int getPedidoQuantidade6() {
        return pedidoQuantidade6;
    }

    public int getPedidoQuantidade7() {
        return pedidoQuantidade7;
    }

    public int getPedidoQuantidade8() {
        return pedidoQuantidade8;
    }

    public int getPedidoQuantidade9() {
        return pedidoQuantidade9;
    }

    /**
     * Flavour getters return text that came from getSabor or getSabores depending on which
     * constructor built the object.
     */
    public String getPedidoSabor1() {
        return pedidoSabor1;
    }

    public String getPedidoSabor10() {
        return pedidoSabor10;
    }

    public String getPedidoSabor11() {
        return pedidoSabor11;
    }

    public String getPedidoSabor12() {
        return pedidoSabor12;
    }

    public String getPedidoSabor13() {
        return pedidoSabor13;
    }

    public String getPedidoSabor14() {
        return pedidoSabor14;
    }

    public String getPedidoSabor15() {
        return pedidoSabor15;
    }

    public String getPedidoSabor2() {
        return pedidoSabor2;
    }

    public String getPedidoSabor3() {
        return pedidoSabor3;
    }

    public String getPedidoSabor4() {
        return pedidoSabor4;
    }

    public String getPedidoSabor5() {
        return pedidoSabor5;
    }

    public String getPedidoSabor6() {
        return pedidoSabor6;
    }

    public String getPedidoSabor7() {
        return pedidoSabor7;
    }

    public String getPedidoSabor8() {
        return pedidoSabor8;
    }

    public String getPedidoSabor9() {
        return pedidoSabor9;
    }

    /**
     * Size getters return the size text copied from either source type, or an empty string for an
     * unreached slot.
     */
    public String getPedidoTamanho1() {
        return pedidoTamanho1;
    }

    public String getPedidoTamanho10() {
        return pedidoTamanho10;
    }

    public String getPedidoTamanho11() {
        return pedidoTamanho11;
    }

    public String getPedidoTamanho12() {
        return pedidoTamanho12;
    }

    public String getPedidoTamanho13() {
        return pedidoTamanho13;
    }

    public String getPedidoTamanho14() {
        return pedidoTamanho14;
    }

    public String getPedidoTamanho15() {
        return pedidoTamanho15;
    }

    public String getPedidoTamanho2() {
        return pedidoTamanho2;
    }

    public String getPedidoTamanho3() {
        return pedidoTamanho3;
    }

    public String getPedidoTamanho4() {
        return pedidoTamanho4;
    }

    public String getPedidoTamanho5() {
        return pedidoTamanho5;
    }

    public String getPedidoTamanho6() {
        return pedidoTamanho6;
    }

    public String getPedidoTamanho7() {
        return pedidoTamanho7;
    }

    public String getPedidoTamanho8() {
        return pedidoTamanho8;
    }

    public String getPedidoTamanho9() {
        return pedidoTamanho9;
    }

    /**
     * Unit type getters return an empty string for pizza entries and unreached slots; only
     * OrderItems supply a value.
     */
    public String getPedidoTipoUnidade1() {
        return pedidoTipoUnidade1;
    }

    public String getPedidoTipoUnidade10() {
        return pedidoTipoUnidade10;
    }

    public String getPedidoTipoUnidade11() {
        return pedidoTipoUnidade11;
    }

    public String getPedidoTipoUnidade12() {
        return pedidoTipoUnidade12;
    }

    public String getPedidoTipoUnidade13() {
        return pedidoTipoUnidade13;
    }

    public String getPedidoTipoUnidade14() {
        return pedidoTipoUnidade14;
    }

    public String getPedidoTipoUnidade15() {
        return pedidoTipoUnidade15;
    }

    public String getPedidoTipoUnidade2() {
        return pedidoTipoUnidade2;
    }

    public String getPedidoTipoUnidade3() {
        return pedidoTipoUnidade3;
    }

    public String getPedidoTipoUnidade4() {
        return pedidoTipoUnidade4;
    }

    public String getPedidoTipoUnidade5() {
        return pedidoTipoUnidade5;
    }

    public String getPedidoTipoUnidade6() {
        return pedidoTipoUnidade6;
    }

    public String getPedidoTipoUnidade7() {
        return pedidoTipoUnidade7;
    }

    public String getPedidoTipoUnidade8() {
        return pedidoTipoUnidade8;
    }

    public String getPedidoTipoUnidade9() {
        return pedidoTipoUnidade9;
    }

    /**
     * Returns the service type exactly as it was passed in or set.
     */
    public String getTipoAtendimento() {
        return tipoAtendimento;
    }

    /**
     * Boolean accessors use the is prefix, so under JavaBeans naming this exposes the property
     * pedidoCobrancaPorPeso1, matching the field name.
     */
    public boolean isPedidoCobrancaPorPeso1() {
        return pedidoCobrancaPorPeso1;
    }

    public boolean isPedidoCobrancaPorPeso10() {
        return pedidoCobrancaPorPeso10;
    }

    public boolean isPedidoCobrancaPorPeso11() {
        return pedidoCobrancaPorPeso11;
    }

    public boolean isPedidoCobrancaPorPeso12() {
        return pedidoCobrancaPorPeso12;
    }

    public boolean isPedidoCobrancaPorPeso13() {
        return pedidoCobrancaPorPeso13;
    }

    public boolean isPedidoCobrancaPorPeso14() {
        return pedidoCobrancaPorPeso14;
    }

    public boolean isPedidoCobrancaPorPeso15() {
        return pedidoCobrancaPorPeso15;
    }

    public boolean isPedidoCobrancaPorPeso2() {
        return pedidoCobrancaPorPeso2;
    }

    public boolean isPedidoCobrancaPorPeso3() {
        return pedidoCobrancaPorPeso3;
    }

    public boolean isPedidoCobrancaPorPeso4() {
        return pedidoCobrancaPorPeso4;
    }

    public boolean isPedidoCobrancaPorPeso5() {
        return pedidoCobrancaPorPeso5;
    }

    public boolean isPedidoCobrancaPorPeso6() {
        return pedidoCobrancaPorPeso6;
    }

    public boolean isPedidoCobrancaPorPeso7() {
        return pedidoCobrancaPorPeso7;
    }

    public boolean isPedidoCobrancaPorPeso8() {
        return pedidoCobrancaPorPeso8;
    }

    public boolean isPedidoCobrancaPorPeso9() {
        return pedidoCobrancaPorPeso9;
    }

    /**
     * Pizza-flag accessors keep the field name inside the is prefix, so the JavaBeans property
     * read here is pedidoisPizza1, the same as the field.
     */
    public boolean isPedidoisPizza1() {
        return pedidoisPizza1;
    }

    public boolean isPedidoisPizza10() {
        return pedidoisPizza10;
    }

    public boolean isPedidoisPizza11() {
        return pedidoisPizza11;
    }

    public boolean isPedidoisPizza12() {
        return pedidoisPizza12;
    }

    public boolean isPedidoisPizza13() {
        return pedidoisPizza13;
    }

    public boolean isPedidoisPizza14() {
        return pedidoisPizza14;
    }

    /**
     * Pizza flag of slot 15, false whenever the list was shorter than fifteen entries.
     */
    public boolean isPedidoisPizza15() {
        return pedidoisPizza15;
    }

    public boolean isPedidoisPizza2() {
        return pedidoisPizza2;
    }

    public boolean isPedidoisPizza3() {
        return pedidoisPizza3;
    }

    public boolean isPedidoisPizza4() {
        return pedidoisPizza4;
    }

    public boolean isPedidoisPizza5() {
        return pedidoisPizza5;
    }

    public boolean isPedidoisPizza6() {
        return pedidoisPizza6;
    }

    public boolean isPedidoisPizza7() {
        return pedidoisPizza7;
    }

    public boolean isPedidoisPizza8() {
        return pedidoisPizza8;
    }

    public boolean isPedidoisPizza9() {
        return pedidoisPizza9;
    }

    //Setters

    public void setData(String data) {
        // Setters write only their own field, with no validation, trimming or null check, and no
        // setter adjusts the other fields of the same slot.
        this.data = data;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    /**
     * Replaces the account id; nothing keeps it consistent with the order id.
     */
    public void setIdConta(String idConta) {
        this.idConta = idConta;
    }

    public void setIdPedido(String idPedido) {
        this.idPedido = idPedido;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    /**
     * Besides a direct field write, this is the only way to give a pizza-built ticket a staff
     * name, since that constructor stores an empty one.
     */
    public void setNomeFuncionario(String nomeFuncionario) {
        this.nomeFuncionario = nomeFuncionario;
    }

    /**
     * Accepts any int, including 0 or a negative table number.
     */
    public void setNumeroMesa(int numeroMesa) {
        this.numeroMesa = numeroMesa;
    }

    /**
     * Changing the weight-charge flag does not touch pedidoPeso1. Turning a unit item into a
     * weighed one needs both setters.
     */
    public void setPedidoCobrancaPorPeso1(boolean pedidoCobrancaPorPeso1) {
        this.pedidoCobrancaPorPeso1 = pedidoCobrancaPorPeso1;
    }

    public void setPedidoCobrancaPorPeso10(boolean pedidoCobrancaPorPeso10) {
        this.pedidoCobrancaPorPeso10 = pedidoCobrancaPorPeso10;
    }

    public void setPedidoCobrancaPorPeso11(boolean pedidoCobrancaPorPeso11) {
        this.pedidoCobrancaPorPeso11 = pedidoCobrancaPorPeso11;
    }

    public void setPedidoCobrancaPorPeso12(boolean pedidoCobrancaPorPeso12) {
        this.pedidoCobrancaPorPeso12 = pedidoCobrancaPorPeso12;
    }

    public void setPedidoCobrancaPorPeso13(boolean pedidoCobrancaPorPeso13) {
        this.pedidoCobrancaPorPeso13 = pedidoCobrancaPorPeso13;
    }

    public void setPedidoCobrancaPorPeso14(boolean pedidoCobrancaPorPeso14) {
        this.pedidoCobrancaPorPeso14 = pedidoCobrancaPorPeso14;
    }

    public void setPedidoCobrancaPorPeso15(boolean pedidoCobrancaPorPeso15) {
        this.pedidoCobrancaPorPeso15 = pedidoCobrancaPorPeso15;
    }

    public void setPedidoCobrancaPorPeso2(boolean pedidoCobrancaPorPeso2) {
        this.pedidoCobrancaPorPeso2 = pedidoCobrancaPorPeso2;
    }

    public void setPedidoCobrancaPorPeso3(boolean pedidoCobrancaPorPeso3) {
        this.pedidoCobrancaPorPeso3 = pedidoCobrancaPorPeso3;
    }

    public void setPedidoCobrancaPorPeso4(boolean pedidoCobrancaPorPeso4) {
        this.pedidoCobrancaPorPeso4 = pedidoCobrancaPorPeso4;
    }

    public void setPedidoCobrancaPorPeso5(boolean pedidoCobrancaPorPeso5) {
        this.pedidoCobrancaPorPeso5 = pedidoCobrancaPorPeso5;
    }

    public void setPedidoCobrancaPorPeso6(boolean pedidoCobrancaPorPeso6) {
        this.pedidoCobrancaPorPeso6 = pedidoCobrancaPorPeso6;
    }

    public void setPedidoCobrancaPorPeso7(boolean pedidoCobrancaPorPeso7) {
        this.pedidoCobrancaPorPeso7 = pedidoCobrancaPorPeso7;
    }

    public void setPedidoCobrancaPorPeso8(boolean pedidoCobrancaPorPeso8) {
        this.pedidoCobrancaPorPeso8 = pedidoCobrancaPorPeso8;
    }

    public void setPedidoCobrancaPorPeso9(boolean pedidoCobrancaPorPeso9) {
        this.pedidoCobrancaPorPeso9 = pedidoCobrancaPorPeso9;
    }

    /**
     * Writing a name into an unreached slot leaves its other eight fields as they were: the blank
     * values from a list constructor, or Java defaults after the no-argument constructor.
     */
    public void setPedidoItem1(String pedidoItem1) {
        this.pedidoItem1 = pedidoItem1;
    }

    public void setPedidoItem10(String pedidoItem10) {
        this.pedidoItem10 = pedidoItem10;
    }

    public void setPedidoItem11(String pedidoItem11) {
        this.pedidoItem11 = pedidoItem11;
    }

    public void setPedidoItem12(String pedidoItem12) {
        this.pedidoItem12 = pedidoItem12;
    }

    public void setPedidoItem13(String pedidoItem13) {
        this.pedidoItem13 = pedidoItem13;
    }

    public void setPedidoItem14(String pedidoItem14) {
        this.pedidoItem14 = pedidoItem14;
    }

    /**
     * Sets slot 15's item name; there is no setter for a sixteenth slot.
     */
    public void setPedidoItem15(String pedidoItem15) {
        this.pedidoItem15 = pedidoItem15;
    }

    public void setPedidoItem2(String pedidoItem2) {
        this.pedidoItem2 = pedidoItem2;
    }

    public void setPedidoItem3(String pedidoItem3) {
        this.pedidoItem3 = pedidoItem3;
    }

    public void setPedidoItem4(String pedidoItem4) {
        this.pedidoItem4 = pedidoItem4;
    }

    public void setPedidoItem5(String pedidoItem5) {
        this.pedidoItem5 = pedidoItem5;
    }

    public void setPedidoItem6(String pedidoItem6) {
        this.pedidoItem6 = pedidoItem6;
    }

    public void setPedidoItem7(String pedidoItem7) {
        this.pedidoItem7 = pedidoItem7;
    }

    public void setPedidoItem8(String pedidoItem8) {
        this.pedidoItem8 = pedidoItem8;
    }

    public void setPedidoItem9(String pedidoItem9) {
        this.pedidoItem9 = pedidoItem9;
    }

    /**
     * Notes setters accept null, and toString will then print 'null' for that slot.
     */
    public void setPedidoObservacoes1(String pedidoObservacoes1) {
        this.pedidoObservacoes1 = pedidoObservacoes1;
    }

    public void setPedidoObservacoes10(String pedidoObservacoes10) {
        this.pedidoObservacoes10 = pedidoObservacoes10;
    }

    public void setPedidoObservacoes11(String pedidoObservacoes11) {
        this.pedidoObservacoes11 = pedidoObservacoes11;
    }

    public void setPedidoObservacoes12(String pedidoObservacoes12) {
        this.pedidoObservacoes12 = pedidoObservacoes12;
    }

    public void setPedidoObservacoes13(String pedidoObservacoes13) {
        this.pedidoObservacoes13 = pedidoObservacoes13;
    }

    public void setPedidoObservacoes14(String pedidoObservacoes14) {
        this.pedidoObservacoes14 = pedidoObservacoes14;
    }

    public void setPedidoObservacoes15(String pedidoObservacoes15) {
        this.pedidoObservacoes15 = pedidoObservacoes15;
    }

    public void setPedidoObservacoes2(String pedidoObservacoes2) {
        this.pedidoObservacoes2 = pedidoObservacoes2;
    }

    public void setPedidoObservacoes3(String pedidoObservacoes3) {
        this.pedidoObservacoes3 = pedidoObservacoes3;
    }

    public void setPedidoObservacoes4(String pedidoObservacoes4) {
        this.pedidoObservacoes4 = pedidoObservacoes4;
    }

    public void setPedidoObservacoes5(String pedidoObservacoes5) {
        this.pedidoObservacoes5 = pedidoObservacoes5;
    }

    public void setPedidoObservacoes6(String pedidoObservacoes6) {
        this.pedidoObservacoes6 = pedidoObservacoes6;
    }

    public void setPedidoObservacoes7(String pedidoObservacoes7) {
        this.pedidoObservacoes7 = pedidoObservacoes7;
    }

    public void setPedidoObservacoes8(String pedidoObservacoes8) {
        this.pedidoObservacoes8 = pedidoObservacoes8;
    }

    public void setPedidoObservacoes9(String pedidoObservacoes9) {
        this.pedidoObservacoes9 = pedidoObservacoes9;
    }

    /**
     * Weight setters accept any double, including negative values or NaN.
     */
    public void setPedidoPeso1(double pedidoPeso1) {
        this.pedidoPeso1 = pedidoPeso1;
    }

    public void setPedidoPeso10(double pedidoPeso10) {
        this.pedidoPeso10 = pedidoPeso10;
    }

    public void setPedidoPeso11(double pedidoPeso11) {
        this.pedidoPeso11 = pedidoPeso11;
    }

    public void setPedidoPeso12(double pedidoPeso12) {
        this.pedidoPeso12 = pedidoPeso12;
    }

    public void setPedidoPeso13(double pedidoPeso13) {
        this.pedidoPeso13 = pedidoPeso13;
    }

    public void setPedidoPeso14(double pedidoPeso14) {
        this.pedidoPeso14 = pedidoPeso14;
    }

    public void setPedidoPeso15(double pedidoPeso15) {
        this.pedidoPeso15 = pedidoPeso15;
    }

    public void setPedidoPeso2(double pedidoPeso2) {
        this.pedidoPeso2 = pedidoPeso2;
    }

    public void setPedidoPeso3(double pedidoPeso3) {
        this.pedidoPeso3 = pedidoPeso3;
    }

    public void setPedidoPeso4(double pedidoPeso4) {
        this.pedidoPeso4 = pedidoPeso4;
    }

    public void setPedidoPeso5(double pedidoPeso5) {
        this.pedidoPeso5 = pedidoPeso5;
    }

    public void setPedidoPeso6(double pedidoPeso6) {
        this.pedidoPeso6 = pedidoPeso6;
    }

    public void setPedidoPeso7(double pedidoPeso7) {
        this.pedidoPeso7 = pedidoPeso7;
    }

    public void setPedidoPeso8(double pedidoPeso8) {
        this.pedidoPeso8 = pedidoPeso8;
    }

    public void setPedidoPeso9(double pedidoPeso9) {
        this.pedidoPeso9 = pedidoPeso9;
    }

    /**
     * Quantity setters accept any int, including 0 and negative values, without touching the
     * slot's other fields.
     */
    public void setPedidoQuantidade1(int pedidoQuantidade1) {
        this.pedidoQuantidade1 = pedidoQuantidade1;
    }

    public void setPedidoQuantidade10(int pedidoQuantidade10) {
        this.pedidoQuantidade10 = pedidoQuantidade10;
    }

    public void setPedidoQuantidade11(int pedidoQuantidade11) {
        this.pedidoQuantidade11 = pedidoQuantidade11;
    }

    public void setPedidoQuantidade12(int pedidoQuantidade12) {
        this.pedidoQuantidade12 = pedidoQuantidade12;
    }

    public void setPedidoQuantidade13(int pedidoQuantidade13) {
        this.pedidoQuantidade13 = pedidoQuantidade13;
    }

    public void setPedidoQuantidade14(int pedidoQuantidade14) {
        this.pedidoQuantidade14 = pedidoQuantidade14;
    }

    public void setPedidoQuantidade15(int pedidoQuantidade15) {
        this.pedidoQuantidade15 = pedidoQuantidade15;
    }

    public void setPedidoQuantidade2(int pedidoQuantidade2) {
        this.pedidoQuantidade2 = pedidoQuantidade2;
    }

    public void setPedidoQuantidade3(int pedidoQuantidade3) {
        this.pedidoQuantidade3 = pedidoQuantidade3;
    }

    public void setPedidoQuantidade4(int pedidoQuantidade4) {
        this.pedidoQuantidade4 = pedidoQuantidade4;
    }

    public void setPedidoQuantidade5(int pedidoQuantidade5) {
        this.pedidoQuantidade5 = pedidoQuantidade5;
    }

    public void setPedidoQuantidade6(int pedidoQuantidade6) {
        this.pedidoQuantidade6 = pedidoQuantidade6;
    }

    public void setPedidoQuantidade7(int pedidoQuantidade7) {
        this.pedidoQuantidade7 = pedidoQuantidade7;
    }

    public void setPedidoQuantidade8(int pedidoQuantidade8) {
        this.pedidoQuantidade8 = pedidoQuantidade8;
    }

    public void setPedidoQuantidade9(int pedidoQuantidade9) {
        this.pedidoQuantidade9 = pedidoQuantidade9;
    }

    /**
     * Flavour setters store the text as given, whichever source the rest of the slot came from.
     */
    public void setPedidoSabor1(String pedidoSabor1) {
        this.pedidoSabor1 = pedidoSabor1;
    }

    public void setPedidoSabor10(String pedidoSabor10) {
        this.pedidoSabor10 = pedidoSabor10;
    }

    public void setPedidoSabor11(String pedidoSabor11) {
        this.pedidoSabor11 = pedidoSabor11;
    }

    public void setPedidoSabor12(String pedidoSabor12) {
        this.pedidoSabor12 = pedidoSabor12;
    }

    public void setPedidoSabor13(String pedidoSabor13) {
        this.pedidoSabor13 = pedidoSabor13;
    }

    public void setPedidoSabor14(String pedidoSabor14) {
        this.pedidoSabor14 = pedidoSabor14;
    }

    public void setPedidoSabor15(String pedidoSabor15) {
        this.pedidoSabor15 = pedidoSabor15;
    }

    public void setPedidoSabor2(String pedidoSabor2) {
        this.pedidoSabor2 = pedidoSabor2;
    }

    public void setPedidoSabor3(String pedidoSabor3) {
        this.pedidoSabor3 = pedidoSabor3;
    }

    public void setPedidoSabor4(String pedidoSabor4) {
        this.pedidoSabor4 = pedidoSabor4;
    }

    public void setPedidoSabor5(String pedidoSabor5) {
        this.pedidoSabor5 = pedidoSabor5;
    }

    public void setPedidoSabor6(String pedidoSabor6) {
        this.pedidoSabor6 = pedidoSabor6;
    }

    public void setPedidoSabor7(String pedidoSabor7) {
        this.pedidoSabor7 = pedidoSabor7;
    }

    public void setPedidoSabor8(String pedidoSabor8) {
        this.pedidoSabor8 = pedidoSabor8;
    }

    public void setPedidoSabor9(String pedidoSabor9) {
        this.pedidoSabor9 = pedidoSabor9;
    }

    /**
     * Size setters overwrite only the size, leaving the item name and flags of the slot unchanged.
     */
    public void setPedidoTamanho1(String pedidoTamanho1) {
        this.pedidoTamanho1 = pedidoTamanho1;
    }

    public void setPedidoTamanho10(String pedidoTamanho10) {
        this.pedidoTamanho10 = pedidoTamanho10;
    }

    public void setPedidoTamanho11(String pedidoTamanho11) {
        this.pedidoTamanho11 = pedidoTamanho11;
    }

    public void setPedidoTamanho12(String pedidoTamanho12) {
        this.pedidoTamanho12 = pedidoTamanho12;
    }

    public void setPedidoTamanho13(String pedidoTamanho13) {
        this.pedidoTamanho13 = pedidoTamanho13;
    }

    public void setPedidoTamanho14(String pedidoTamanho14) {
        this.pedidoTamanho14 = pedidoTamanho14;
    }

    public void setPedidoTamanho15(String pedidoTamanho15) {
        this.pedidoTamanho15 = pedidoTamanho15;
    }

    public void setPedidoTamanho2(String pedidoTamanho2) {
        this.pedidoTamanho2 = pedidoTamanho2;
    }

    public void setPedidoTamanho3(String pedidoTamanho3) {
        this.pedidoTamanho3 = pedidoTamanho3;
    }

    public void setPedidoTamanho4(String pedidoTamanho4) {
        this.pedidoTamanho4 = pedidoTamanho4;
    }

    public void setPedidoTamanho5(String pedidoTamanho5) {
        this.pedidoTamanho5 = pedidoTamanho5;
    }

    public void setPedidoTamanho6(String pedidoTamanho6) {
        this.pedidoTamanho6 = pedidoTamanho6;
    }

    public void setPedidoTamanho7(String pedidoTamanho7) {
        this.pedidoTamanho7 = pedidoTamanho7;
    }

    public void setPedidoTamanho8(String pedidoTamanho8) {
        this.pedidoTamanho8 = pedidoTamanho8;
    }

    public void setPedidoTamanho9(String pedidoTamanho9) {
        this.pedidoTamanho9 = pedidoTamanho9;
    }

    /**
     * Unit type setters can give a pizza slot a unit label, since nothing checks it against the
     * pizza flag.
     */
    public void setPedidoTipoUnidade1(String pedidoTipoUnidade1) {
        this.pedidoTipoUnidade1 = pedidoTipoUnidade1;
    }

    public void setPedidoTipoUnidade10(String pedidoTipoUnidade10) {
        this.pedidoTipoUnidade10 = pedidoTipoUnidade10;
    }

    public void setPedidoTipoUnidade11(String pedidoTipoUnidade11) {
        this.pedidoTipoUnidade11 = pedidoTipoUnidade11;
    }

    public void setPedidoTipoUnidade12(String pedidoTipoUnidade12) {
        this.pedidoTipoUnidade12 = pedidoTipoUnidade12;
    }

    public void setPedidoTipoUnidade13(String pedidoTipoUnidade13) {
        this.pedidoTipoUnidade13 = pedidoTipoUnidade13;
    }

    public void setPedidoTipoUnidade14(String pedidoTipoUnidade14) {
        this.pedidoTipoUnidade14 = pedidoTipoUnidade14;
    }

    public void setPedidoTipoUnidade15(String pedidoTipoUnidade15) {
        this.pedidoTipoUnidade15 = pedidoTipoUnidade15;
    }

    public void setPedidoTipoUnidade2(String pedidoTipoUnidade2) {
        this.pedidoTipoUnidade2 = pedidoTipoUnidade2;
    }

    public void setPedidoTipoUnidade3(String pedidoTipoUnidade3) {
        this.pedidoTipoUnidade3 = pedidoTipoUnidade3;
    }

    public void setPedidoTipoUnidade4(String pedidoTipoUnidade4) {
        this.pedidoTipoUnidade4 = pedidoTipoUnidade4;
    }

    public void setPedidoTipoUnidade5(String pedidoTipoUnidade5) {
        this.pedidoTipoUnidade5 = pedidoTipoUnidade5;
    }

    public void setPedidoTipoUnidade6(String pedidoTipoUnidade6) {
        this.pedidoTipoUnidade6 = pedidoTipoUnidade6;
    }

    public void setPedidoTipoUnidade7(String pedidoTipoUnidade7) {
        this.pedidoTipoUnidade7 = pedidoTipoUnidade7;
    }

    public void setPedidoTipoUnidade8(String pedidoTipoUnidade8) {
        this.pedidoTipoUnidade8 = pedidoTipoUnidade8;
    }

    public void setPedidoTipoUnidade9(String pedidoTipoUnidade9) {
        this.pedidoTipoUnidade9 = pedidoTipoUnidade9;
    }

    /**
     * Setting the pizza flag does not change pedidoItem1, so a slot filled by the pizza
     * constructor keeps the item name "Pizza" even if this flag is later cleared.
     */
    public void setPedidoisPizza1(boolean pedidoisPizza1) {
        this.pedidoisPizza1 = pedidoisPizza1;
    }

    public void setPedidoisPizza10(boolean pedidoisPizza10) {
        this.pedidoisPizza10 = pedidoisPizza10;
    }

    public void setPedidoisPizza11(boolean pedidoisPizza11) {
        this.pedidoisPizza11 = pedidoisPizza11;
    }

    public void setPedidoisPizza12(boolean pedidoisPizza12) {
        this.pedidoisPizza12 = pedidoisPizza12;
    }

    public void setPedidoisPizza13(boolean pedidoisPizza13) {
        this.pedidoisPizza13 = pedidoisPizza13;
    }

    public void setPedidoisPizza14(boolean pedidoisPizza14) {
        this.pedidoisPizza14 = pedidoisPizza14;
    }

    public void setPedidoisPizza15(boolean pedidoisPizza15) {
        this.pedidoisPizza15 = pedidoisPizza15;
    }

    public void setPedidoisPizza2(boolean pedidoisPizza2) {
        this.pedidoisPizza2 = pedidoisPizza2;
    }

    public void setPedidoisPizza3(boolean pedidoisPizza3) {
        this.pedidoisPizza3 = pedidoisPizza3;
    }

    public void setPedidoisPizza4(boolean pedidoisPizza4) {
        this.pedidoisPizza4 = pedidoisPizza4;
    }

    public void setPedidoisPizza5(boolean pedidoisPizza5) {
        this.pedidoisPizza5 = pedidoisPizza5;
    }

    public void setPedidoisPizza6(boolean pedidoisPizza6) {
        this.pedidoisPizza6 = pedidoisPizza6;
    }

    public void setPedidoisPizza7(boolean pedidoisPizza7) {
        this.pedidoisPizza7 = pedidoisPizza7;
    }

    public void setPedidoisPizza8(boolean pedidoisPizza8) {
        this.pedidoisPizza8 = pedidoisPizza8;
    }

    public void setPedidoisPizza9(boolean pedidoisPizza9) {
        this.pedidoisPizza9 = pedidoisPizza9;
    }

    /**
     * Replaces the service type without checking it against the table number.
     */
    public void setTipoAtendimento(String tipoAtendimento) {
        this.tipoAtendimento = tipoAtendimento;
    }

    /**
     * Builds one line labelled PedidoImprimir with the header fields and then all fifteen slots in
     * slot order, nine attributes each. String values are wrapped in single quotes while numbers
     * and booleans are not, so an unreached slot prints as pedidoItem4='', pedidoPeso4=0.0 and so
     * on, and a null String prints as 'null'. nomeFuncionario is printed before numeroMesa, the
     * reverse of their field order.
     */
    @Override
    public String toString() {
        return "PedidoImprimir{" +
                "idPedido='" + idPedido + '\'' +
                ", idConta='" + idConta + '\'' +
                ", nomeCliente='" + nomeCliente + '\'' +
                ", data='" + data + '\'' +
                ", hora='" + hora + '\'' +
                ", tipoAtendimento='" + tipoAtendimento + '\'' +
                ", nomeFuncionario='" + nomeFuncionario + '\'' +
                ", numeroMesa=" + numeroMesa +
                ", pedidoItem1='" + pedidoItem1 + '\'' +
                ", pedidoPeso1=" + pedidoPeso1 +
                ", pedidoTipoUnidade1='" + pedidoTipoUnidade1 + '\'' +
                ", pedidoCobrancaPorPeso1=" + pedidoCobrancaPorPeso1 +
                ", pedidoisPizza1=" + pedidoisPizza1 +
                ", pedidoQuantidade1=" + pedidoQuantidade1 +
                ", pedidoTamanho1='" + pedidoTamanho1 + '\'' +
                ", pedidoSabor1='" + pedidoSabor1 + '\'' +
                ", pedidoObservacoes1='" + pedidoObservacoes1 + '\'' +
                ", pedidoItem2='" + pedidoItem2 + '\'' +
                ", pedidoPeso2=" + pedidoPeso2 +
                ", pedidoTipoUnidade2='" + pedidoTipoUnidade2 + '\'' +
                ", pedidoCobrancaPorPeso2=" + pedidoCobrancaPorPeso2 +
                ", pedidoisPizza2=" + pedidoisPizza2 +
                ", pedidoQuantidade2=" + pedidoQuantidade2 +
                ", pedidoTamanho2='" + pedidoTamanho2 + '\'' +
                ", pedidoSabor2='" + pedidoSabor2 + '\'' +
                ", pedidoObservacoes2='" + pedidoObservacoes2 + '\'' +
                ", pedidoItem3='" + pedidoItem3 + '\'' +
                ", pedidoPeso3=" + pedidoPeso3 +
                ", pedidoTipoUnidade3='" + pedidoTipoUnidade3 + '\'' +
                ", pedidoCobrancaPorPeso3=" + pedidoCobrancaPorPeso3 +
                ", pedidoisPizza3=" + pedidoisPizza3 +
                ", pedidoQuantidade3=" + pedidoQuantidade3 +
                ", pedidoTamanho3='" + pedidoTamanho3 + '\'' +
                ", pedidoSabor3='" + pedidoSabor3 + '\'' +
                ", pedidoObservacoes3='" + pedidoObservacoes3 + '\'' +
                ", pedidoItem4='" + pedidoItem4 + '\'' +
                ", pedidoPeso4=" + pedidoPeso4 +
                ", pedidoTipoUnidade4='" + pedidoTipoUnidade4 + '\'' +
                ", pedidoCobrancaPorPeso4=" + pedidoCobrancaPorPeso4 +
                ", pedidoisPizza4=" + pedidoisPizza4 +
                ", pedidoQuantidade4=" + pedidoQuantidade4 +
                ", pedidoTamanho4='" + pedidoTamanho4 + '\'' +
                ", pedidoSabor4='" + pedidoSabor4 + '\'' +
                ", pedidoObservacoes4='" + pedidoObservacoes4 + '\'' +
                ", pedidoItem5='" + pedidoItem5 + '\'' +
                ", pedidoPeso5=" + pedidoPeso5 +
                ", pedidoTipoUnidade5='" + pedidoTipoUnidade5 + '\'' +
                ", pedidoCobrancaPorPeso5=" + pedidoCobrancaPorPeso5 +
                ", pedidoisPizza5=" + pedidoisPizza5 +
                ", pedidoQuantidade5=" + pedidoQuantidade5 +
                ", pedidoTamanho5='" + pedidoTamanho5 + '\'' +
                ", pedidoSabor5='" + pedidoSabor5 + '\'' +
                ", pedidoObservacoes5='" + pedidoObservacoes5 + '\'' +
                ", pedidoItem6='" + pedidoItem6 + '\'' +
                ", pedidoPeso6=" + pedidoPeso6 +
                ", pedidoTipoUnidade6='" + pedidoTipoUnidade6 + '\'' +
                ", pedidoCobrancaPorPeso6=" + pedidoCobrancaPorPeso6 +
                ", pedidoisPizza6=" + pedidoisPizza6 +
                ", pedidoQuantidade6=" + pedidoQuantidade6 +
                ", pedidoTamanho6='" + pedidoTamanho6 + '\'' +
                ", pedidoSabor6='" + pedidoSabor6 + '\'' +
                ", pedidoObservacoes6='" + pedidoObservacoes6 + '\'' +
                ", pedidoItem7='" + pedidoItem7 + '\'' +
                ", pedidoPeso7=" + pedidoPeso7 +
                ", pedidoTipoUnidade7='" + pedidoTipoUnidade7 + '\'' +
                ", pedidoCobrancaPorPeso7=" + pedidoCobrancaPorPeso7 +
                ", pedidoisPizza7=" + pedidoisPizza7 +
                ", pedidoQuantidade7=" + pedidoQuantidade7 +
                ", pedidoTamanho7='" + pedidoTamanho7 + '\'' +
                ", pedidoSabor7='" + pedidoSabor7 + '\'' +
                ", pedidoObservacoes7='" + pedidoObservacoes7 + '\'' +
                ", pedidoItem8='" + pedidoItem8 + '\'' +
                ", pedidoPeso8=" + pedidoPeso8 +
                ", pedidoTipoUnidade8='" + pedidoTipoUnidade8 + '\'' +
                ", pedidoCobrancaPorPeso8=" + pedidoCobrancaPorPeso8 +
                ", pedidoisPizza8=" + pedidoisPizza8 +
                ", pedidoQuantidade8=" + pedidoQuantidade8 +
                ", pedidoTamanho8='" + pedidoTamanho8 + '\'' +
                ", pedidoSabor8='" + pedidoSabor8 + '\'' +
                ", pedidoObservacoes8='" + pedidoObservacoes8 + '\'' +
                ", pedidoItem9='" + pedidoItem9 + '\'' +
                ", pedidoPeso9=" + pedidoPeso9 +
                ", pedidoTipoUnidade9='" + pedidoTipoUnidade9 + '\'' +
                ", pedidoCobrancaPorPeso9=" + pedidoCobrancaPorPeso9 +
                ", pedidoisPizza9=" + pedidoisPizza9 +
                ", pedidoQuantidade9=" + pedidoQuantidade9 +
                ", pedidoTamanho9='" + pedidoTamanho9 + '\'' +
                ", pedidoSabor9='" + pedidoSabor9 + '\'' +
                ", pedidoObservacoes9='" + pedidoObservacoes9 + '\'' +
                ", pedidoItem10='" + pedidoItem10 + '\'' +
                ", pedidoPeso10=" + pedidoPeso10 +
                ", pedidoTipoUnidade10='" + pedidoTipoUnidade10 + '\'' +
                ", pedidoCobrancaPorPeso10=" + pedidoCobrancaPorPeso10 +
                ", pedidoisPizza10=" + pedidoisPizza10 +
                ", pedidoQuantidade10=" + pedidoQuantidade10 +
                ", pedidoTamanho10='" + pedidoTamanho10 + '\'' +
                ", pedidoSabor10='" + pedidoSabor10 + '\'' +
                ", pedidoObservacoes10='" + pedidoObservacoes10 + '\'' +
                ", pedidoItem11='" + pedidoItem11 + '\'' +
                ", pedidoPeso11=" + pedidoPeso11 +
                ", pedidoTipoUnidade11='" + pedidoTipoUnidade11 + '\'' +
                ", pedidoCobrancaPorPeso11=" + pedidoCobrancaPorPeso11 +
                ", pedidoisPizza11=" + pedidoisPizza11 +
                ", pedidoQuantidade11=" + pedidoQuantidade11 +
                ", pedidoTamanho11='" + pedidoTamanho11 + '\'' +
                ", pedidoSabor11='" + pedidoSabor11 + '\'' +
                ", pedidoObservacoes11='" + pedidoObservacoes11 + '\'' +
                ", pedidoItem12='" + pedidoItem12 + '\'' +
                ", pedidoPeso12=" + pedidoPeso12 +
                ", pedidoTipoUnidade12='" + pedidoTipoUnidade12 + '\'' +
                ", pedidoCobrancaPorPeso12=" + pedidoCobrancaPorPeso12 +
                ", pedidoisPizza12=" + pedidoisPizza12 +
                ", pedidoQuantidade12=" + pedidoQuantidade12 +
                ", pedidoTamanho12='" + pedidoTamanho12 + '\'' +
                ", pedidoSabor12='" + pedidoSabor12 + '\'' +
                ", pedidoObservacoes12='" + pedidoObservacoes12 + '\'' +
                ", pedidoItem13='" + pedidoItem13 + '\'' +
                ", pedidoPeso13=" + pedidoPeso13 +
                ", pedidoTipoUnidade13='" + pedidoTipoUnidade13 + '\'' +
                ", pedidoCobrancaPorPeso13=" + pedidoCobrancaPorPeso13 +
                ", pedidoisPizza13=" + pedidoisPizza13 +
                ", pedidoQuantidade13=" + pedidoQuantidade13 +
                ", pedidoTamanho13='" + pedidoTamanho13 + '\'' +
                ", pedidoSabor13='" + pedidoSabor13 + '\'' +
                ", pedidoObservacoes13='" + pedidoObservacoes13 + '\'' +
                ", pedidoItem14='" + pedidoItem14 + '\'' +
                ", pedidoPeso14=" + pedidoPeso14 +
                ", pedidoTipoUnidade14='" + pedidoTipoUnidade14 + '\'' +
                ", pedidoCobrancaPorPeso14=" + pedidoCobrancaPorPeso14 +
                ", pedidoisPizza14=" + pedidoisPizza14 +
                ", pedidoQuantidade14=" + pedidoQuantidade14 +
                ", pedidoTamanho14='" + pedidoTamanho14 + '\'' +
                ", pedidoSabor14='" + pedidoSabor14 + '\'' +
                ", pedidoObservacoes14='" + pedidoObservacoes14 + '\'' +
                ", pedidoItem15='" + pedidoItem15 + '\'' +
                ", pedidoPeso15=" + pedidoPeso15 +
                ", pedidoTipoUnidade15='" + pedidoTipoUnidade15 + '\'' +
                ", pedidoCobrancaPorPeso15=" + pedidoCobrancaPorPeso15 +
                ", pedidoisPizza15=" + pedidoisPizza15 +
                ", pedidoQuantidade15=" + pedidoQuantidade15 +
                ", pedidoTamanho15='" + pedidoTamanho15 + '\'' +
                ", pedidoSabor15='" + pedidoSabor15 + '\'' +
                ", pedidoObservacoes15='" + pedidoObservacoes15 + '\'' +
                '}';
    }
}
