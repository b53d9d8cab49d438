/*
 * Shows each order of a list as a row with its item, quantity, time, employee, the last six
 * characters of its id, observations and status icons. Taps on the row open dialogs that move the
 * order's status forward. getView uses the status string to choose icons, labels, visibility and
 * enabled state. The confirm icon and label use the same string to pick one of the confirm methods
 * when tapped. Each dialog's positive button passes this adapter and the order to a separate
 * listener class, so the adapter's public fields can be reached from those listeners. The
 * constructor loads the establishment id before it builds any database path, because every path
 * starts with that id.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.mellatra.meubarelanchonete.R;

import app.order.print.OrderItem;
import app.sales.AppConstants;
import app.sales.AppState;
import app.sales.AppUtils;
import app.config.AppConfig;
import com.google.firebase.database.DatabaseReference;
import app.data.FirebaseProvider;
import app.store.OrderStatusService;

import java.util.ArrayList;

/**
 * Adapter that renders order rows.
 * The adapter shows different actions for different order statuses
 * and each order has a status icon.
 */
public final class OrderAdapter extends ArrayAdapter<OrderItem> {

    public Activity activity;
    public ArrayList<OrderItem> orders;
    public AlertDialog.Builder dialog;
    /**
     * Overwritten with the row being bound on each getView call, so after binding it holds the
     * last bound row, not the tapped one; for that reason the click handlers read orders.get(pos)
     * instead.
     */
    public OrderItem order;
    public OrderStatusService dataHelper;
    /**
     * Verification code for the latest cancellation dialog; it is replaced each time
     * confirmCancellation runs, so only the code shown in the newest dialog is kept.
     */
    public String confAuditoria;
    /**
     * Points at establishmentId/pedidos after construction; a print tap repoints it to a single
     * order's node under that order's account id.
     */
    public DatabaseReference refPedidos;
    /**
     * Listener attached by the most recent print tap; each tap replaces this reference with a new
     * instance.
     */
    public PedidoValueListener postListenerPedidos;
    public ArrayList<OrderItem> filteredData;
    /**
     * Compared with "Delivery" in getView to choose the icon and label for orders awaiting
     * delivery.
     */
    public String screenType;


    // Construtor que cria o adapter;
    public OrderAdapter(Context context, ArrayList<OrderItem> orderList, String screen, Activity currentActivity) {
        // getView below inflates its own layout, so the resource id 0 passed to the superclass is
        // not used for these rows.
        super(context, 0, orderList);
        activity = currentActivity;
        orders = orderList;
        screenType = screen;

        filteredData = new ArrayList<>();

        // Must run before refPedidos is built, since the path below is taken from
        // AppConstants.establishmentId.
        AppUtils.loadEstablishmentId(activity.getApplicationContext());

        // configura a referência para o nó de pedidos
        refPedidos = FirebaseProvider.getRoot().child(AppConstants.establishmentId).child("pedidos");
        dataHelper = new OrderStatusService();

    }

    @NonNull
    @Override
    public View getView(final int pos, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getLayoutInflater();
        OrderViewHolder viewHolder = new OrderViewHolder();

        // A fresh row is inflated on every call and convertView is never reused. Each row
        // therefore starts from the layout's default visibility and enabled state, and the
        // setVisibility/setEnabled calls below only have to move away from those defaults.
        @SuppressLint("ViewHolder") View rowView = inflater.inflate(R.layout.lista_pedidos, parent, false);

        viewHolder.itemName = rowView.findViewById(R.id.tv_item_pedido);
        viewHolder.itemQtd = rowView.findViewById(R.id.tv_quantidade_itens);
        viewHolder.iconConfirm = rowView.findViewById(R.id.iv_confirmar_entrega);
        viewHolder.lblConfirm = rowView.findViewById(R.id.tv_confirmar_entrega);
        viewHolder.iconCancel = rowView.findViewById(R.id.iv_cancelar_pedido_por_mesa);
        viewHolder.lblCancel = rowView.findViewById(R.id.tv_cancelar_pedido_por_mesa);
        viewHolder.itemHour = rowView.findViewById(R.id.tv_numero_hora_pedido);
        viewHolder.itemNomeFuncionario = rowView.findViewById(R.id.tv_nome_funcionario_pedido);
        viewHolder.itemOrderNumber = rowView.findViewById(R.id.tv_numero_pedido);
        viewHolder.itemStatus = rowView.findViewById(R.id.iv_status_pedido);
        viewHolder.itemObservations = rowView.findViewById(R.id.tv_observacoes_pedido);
        viewHolder.iconObservations = rowView.findViewById(R.id.iv_observacoes_pedido);
        viewHolder.iconPrint = rowView.findViewById(R.id.iv_imprimir_pedido);

        // Clique do ícone de impressão
        viewHolder.iconPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(activity, "Imprimindo pedido", Toast.LENGTH_SHORT).show();
                // The order is looked up by position at tap time, so it reflects the list as it is
                // then rather than when the row was bound.
                OrderItem pedido = orders.get(pos);

                // constrói a referência para o nó do pedido
                refPedidos = FirebaseProvider.getRoot()
                        .child(AppConstants.establishmentId)
                        .child("pedidos")
                        .child(pedido.getIdConta())
                        .child(pedido.getId());

                // Configura o listener para escutar alterações no banco
                postListenerPedidos = new PedidoValueListener(OrderAdapter.this, pedido);
                // addValueEventListener keeps the listener attached: Firebase calls it with the
                // node's current data and again on every later change to that node.
                refPedidos.addValueEventListener(postListenerPedidos);
            }
        });

        /*
        Ícone de cancelar que, ao ser pressionado, inicia a sequência de cancelamento do pedido.
         */
        viewHolder.iconCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and its text label both open the same cancellation dialog for the order
                // at this position.
                OrderItem order = orders.get(pos);
                confirmCancellation(order);
            }//onClick
        });//OnClickListener

        /*
        Texto de cancelar: mesmo fluxo do ícone de cancelar.
         */
        viewHolder.lblCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderItem order = orders.get(pos);
                confirmCancellation(order);
            }//onClick
        });//OnClickListener

        /*
        Ícone de observação (ou sem observação, dependendo do caso) que, ao ser pressionado,
        inicia a sequência de mudança da 'observação' da ordem.
         */
        viewHolder.iconObservations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderItem order = orders.get(pos);
                //confirma o comando de mudar a observação
                changeObservation(order);
            }//onClick
        });//OnClickListener

        /*
        Texto das observações: mesmo fluxo do ícone de observação.
         */
        viewHolder.itemObservations.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderItem order = orders.get(pos);
                //confirma o comando de mudar a observação
                changeObservation(order);
            }//onClick
        });//OnClickListener

        //Atualiza o status da ordem conforme o status atual.
        viewHolder.iconConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderItem order = orders.get(pos);
                // Maps the current status to its dialog. For example, "Aguardando confirmação"
                // opens confirmOrder and "Separando produto" opens confirmSeparation. Any other
                // status, such as "Entregue" or "Delivery saiu para entrega", does nothing on tap.
                // getStatus must not return null here, or equals throws.
                if (order.getStatus().equals("Aguardando entrega")) {
                    confirmDelivery(order);
                } else if (order.getStatus().equals("Preparando produto")) {
                    confirmReadyForDelivery(order);
                } else if (order.getStatus().equals("Preparando produto delivery")) {
                    confirmDeliveryReadiness(order);
                } else if (order.getStatus().equals("Aguardando confirmação")) {
                    confirmOrder(order);
                } else if (order.getStatus().equals("Separando produto")) {
                    confirmSeparation(order);
                } else if (order.getStatus().equals("Pronto para entrega delivery")) {
                    showDeliveryInstructions();
                }
            }//onClick
        });//OnClickListener

        //Atualiza o status da ordem conforme o status atual.
        viewHolder.lblConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OrderItem order = orders.get(pos);
                // Same mapping as the confirm icon above; both chains must change together when a
                // status is added.
                if (order.getStatus().equals("Aguardando entrega")) {
                    confirmDelivery(order);
                } else if (order.getStatus().equals("Preparando produto")) {
                    confirmReadyForDelivery(order);
                } else if (order.getStatus().equals("Preparando produto delivery")) {
                    confirmDeliveryReadiness(order);
                } else if (order.getStatus().equals("Aguardando confirmação")) {
                    confirmOrder(order);
                } else if (order.getStatus().equals("Separando produto")) {
                    confirmSeparation(order);
                } else if (order.getStatus().equals("Pronto para entrega delivery")) {
                    showDeliveryInstructions();
                }
            }//onClick
        });//OnClickListener


        //Atual linha de ordem a ter os dados atualziados
        order = orders.get(pos);

        // Pizzas show their flavour instead of the item name. By-weight items append the text from
        // AppUtils.formatQuantity for their weight and unit type.
        if (!order.isPizza()) {
            // ordem comum, sem que seoja pizza
            if (!order.isCobrancaPorPeso()) {
                viewHolder.itemName.setText(order.getItem());
            } else {
                viewHolder.itemName.setText(order.getItem().concat(AppUtils.formatQuantity(order.getPeso(), order.getTipoUnidade())));
            }
        } else {
            viewHolder.itemName.setText(order.getSabor());
        }

        viewHolder.itemHour.setText(order.getHoraPedido());
        viewHolder.itemNomeFuncionario.setText(order.getNomeFuncionario());
        // The int is turned into a String so that setText(CharSequence) is called; setText(int)
        // would treat the number as a string resource id.
        viewHolder.itemQtd.setText("" + order.getQuantidade());
        // Shows only the last six characters of the id. For example, an id of "abcd123456" shows
        // "123456". An id shorter than six characters makes substring throw.
        viewHolder.itemOrderNumber.setText("" + order.getId().substring(order.getId().length() - 6));

        if (AppConfig.printerConfigured) {
            viewHolder.iconPrint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row's layout does not
            // shift with the printer setting.
            viewHolder.iconPrint.setVisibility(View.INVISIBLE);
        }

        String strTamanhoPizza = "";
        if(order.isPizza()){
            // For pizzas getTamanho must not be null. For example, a size of "Grande" becomes
            // "Pizza grande".
            strTamanhoPizza = "Pizza " + order.getTamanho().toLowerCase();
        }

        //Junta o tamanho da pizza às observações, quando houver.
        String strMsg = "";
        // Non-pizza rows show the observations as they are. For pizzas, with observations "sem
        // cebola" the text is "Pizza grande - sem cebola"; with no observations it is just "Pizza
        // grande".
        if(strTamanhoPizza.isEmpty()){
            strMsg = order.getObservacoes();
        }else{
            if(order.getObservacoes() == null || order.getObservacoes().isEmpty()){
                strMsg = strTamanhoPizza;
            }else{
                strMsg = strTamanhoPizza.concat(" - ").concat(order.getObservacoes());
            }
        }

        viewHolder.itemObservations.setText(strMsg);
        if (order.getObservacoes()==null || order.getObservacoes().isEmpty()) {
            viewHolder.iconObservations.setImageResource(R.drawable.sem_observacao_icon);
            // A delivered order with no observations hides the observation icon. The text box
            // stays visible for pizzas only, because it still carries the pizza size.
            if(order.getStatus().equals("Entregue")){
                viewHolder.iconObservations.setVisibility(View.INVISIBLE);

                //Se não for pizza não exibe a caixa de observações
                if(!order.isPizza()){
                    viewHolder.itemObservations.setVisibility(View.INVISIBLE);
                }else{
                    viewHolder.itemObservations.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewHolder.iconObservations.setImageResource(R.drawable.com_observacao_icon);
            if(order.getStatus().equals("Entregue")){
                // Disabled views ignore taps, so delivered orders keep showing their observations
                // but can no longer open the edit dialog.
                viewHolder.iconObservations.setEnabled(false);
                viewHolder.itemObservations.setEnabled(false);
            }
        }

        // AppState.userName must not be null. This block only turns the cancel controls on; for
        // other users they keep the layout's default visibility.
        if(AppState.userName.equals("administrador") || AppState.userName.equals("supervisor") || AppConfig.funcionarioComumCancelarPedido){
            viewHolder.iconCancel.setVisibility(View.VISIBLE);
            viewHolder.lblCancel.setVisibility(View.VISIBLE);
        }

        /*
        Pedidos cancelados não podem receber mais alterações: oculta as ações de confirmar e cancelar.
        */
        if (order.getStatus().equals("Cancelado")) {
            viewHolder.iconConfirm.setVisibility(View.INVISIBLE);
            viewHolder.lblConfirm.setVisibility(View.INVISIBLE);
            viewHolder.iconCancel.setVisibility(View.INVISIBLE);
            viewHolder.lblCancel.setVisibility(View.INVISIBLE);
        }

        if(order.getStatus().equals("Entregue")){
            viewHolder.iconConfirm.setVisibility(View.INVISIBLE);
            viewHolder.lblConfirm.setVisibility(View.INVISIBLE);
        }


        /*
        Muda o ícone de status da ordem na lista
        */


        switch (order.getStatus()) {
            case "Aguardando confirmação":
                viewHolder.itemStatus.setImageResource(R.drawable.aguardando_confirmacao_icon);
                break;
            case "Aguardando entrega":
                viewHolder.itemStatus.setImageResource(R.drawable.aguardando_entrega_icon);
                break;
            case "Entregue":
                viewHolder.itemStatus.setImageResource(R.drawable.entregue_icon);
                break;
            case "Cancelado":
                viewHolder.itemStatus.setImageResource(R.drawable.cancelado_icon);
                break;
            default:
                viewHolder.itemStatus.setImageResource(0);
                break;
        }

        //Muda o ícone de confirmação utilizado na lista


        if(order.getStatus().equals("Aguardando confirmação")){
            viewHolder.iconConfirm.setImageResource(R.drawable.confirmar_pedido_icon);
            viewHolder.lblConfirm.setText("Confirmar\npedido");
        }else if(order.getStatus().equals("Preparando produto")){
            viewHolder.iconConfirm.setImageResource(R.drawable.preparando_produto_pronto_icon);
            viewHolder.lblConfirm.setText("Pronto p/\nentrega");
            viewHolder.itemStatus.setImageResource(R.drawable.preparando_produto_icon);
        }else if(order.getStatus().equals("Aguardando entrega")){
            // screenType changes only the icon and label. A tap on an order awaiting delivery
            // still opens confirmDelivery on either screen.
            if(screenType.equals("Delivery")){
                viewHolder.iconConfirm.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
                viewHolder.lblConfirm.setText("Pronto p/\nentrega");
            }else{
                viewHolder.iconConfirm.setImageResource(R.drawable.confirmar_entrega_icon);
                viewHolder.lblConfirm.setText("Confirmar\nentrega");
            }
        }else if (order.getStatus().equals("Cancelado")){
            viewHolder.iconConfirm.setVisibility(View.INVISIBLE);
            viewHolder.lblConfirm.setVisibility(View.INVISIBLE);
            viewHolder.iconCancel.setVisibility(View.INVISIBLE);
            viewHolder.lblCancel.setVisibility(View.INVISIBLE);
            viewHolder.itemStatus.setImageResource(R.drawable.cancelado_icon);
        }else if (order.getStatus().equals("Separando produto")){
            viewHolder.itemStatus.setImageResource(R.drawable.separando_produto_icon);
            viewHolder.iconConfirm.setImageResource(R.drawable.pronto_para_entrega_icon);
            viewHolder.lblConfirm.setText("Pronto p/\nentrega");
        }else if (order.getStatus().equals("Aguardando entrega")){
            viewHolder.itemStatus.setImageResource(R.drawable.pronto_para_entrega_icon);
            viewHolder.iconConfirm.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
            viewHolder.lblConfirm.setText("Saiu p/\nentrega");
            viewHolder.iconConfirm.setEnabled(false);
            viewHolder.lblConfirm.setEnabled(false);
        }else if (order.getStatus().equals("Preparando produto delivery")) {
            viewHolder.itemStatus.setImageResource(R.drawable.preparando_produto_icon);
            viewHolder.iconConfirm.setImageResource(R.drawable.preparando_produto_pronto_icon);
            viewHolder.lblConfirm.setText("Separar\nproduto");
        }else if (order.getStatus().equals("Pronto para entrega delivery")) {
            //possui apenas um botão, o utilizado para informar que 'saiu para entrega'
            viewHolder.itemStatus.setImageResource(R.drawable.pronto_para_entrega_icon);
            viewHolder.iconConfirm.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
            viewHolder.lblConfirm.setText("Saiu p/\nentrega");
        }else if (order.getStatus().equals("Delivery saiu para entrega")){
            viewHolder.itemStatus.setImageResource(R.drawable.confirmar_entrega_delivery_icon);
            viewHolder.iconConfirm.setImageResource(R.drawable.entregue_delivery_icon);
            viewHolder.lblConfirm.setText("Pedido\nentregue");
            // Shown but not tappable; the click chains have no branch for this status anyway.
            viewHolder.iconConfirm.setEnabled(false);
            viewHolder.lblConfirm.setEnabled(false);
        }else if (order.getStatus().equals("Delivery entregue")) {
            //oculta o botão de confirmação
            viewHolder.itemStatus.setImageResource(R.drawable.entregue_delivery_icon);
            viewHolder.iconConfirm.setVisibility(View.INVISIBLE);
            viewHolder.lblConfirm.setVisibility(View.INVISIBLE);
        }

        // Stores the holder on the row. Rows are never reused here, so getView does not read the
        // tag back.
        rowView.setTag(viewHolder);

        return rowView;
    }//getView

    /*
        Pede ao usuário a confirmação da entrega da ordem.
    */
    private void confirmDelivery(final OrderItem order) {

        // Assigns the shared dialog field. "Sim" hands this adapter and the order to
        // MarcarEntregueListener. setCancelable(false) stops back or outside taps from closing the
        // dialog, so the user has to pick Sim or Não.
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Confirmar entrega");

        // For example, a quantity of 2 and an item "Suco" give "Confirma a entrega de 2 Suco?".
        String msg = "Confirma a entrega de " + order.getQuantidade() + " " + order.getItem() + "?";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton("Sim",
                new MarcarEntregueListener(OrderAdapter.this, order));

        dialog.setNegativeButton("Não",
                new CancelarConvenioListener());

        dialog.setCancelable(false);
        dialog.show();
    }


    /**
     * Opened for orders in "Separando produto". "Sim" passes the adapter and the order to
     * DeliveryStatusClickListener.
     */
    private void confirmSeparation(final OrderItem order){
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Separando pedido");

        String msg = "Confirma a separação do pedido de " + order.getQuantidade() + " unidade(s) de " + order.getItem() + "?";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton("Sim", new DeliveryStatusClickListener(OrderAdapter.this, order));
        dialog.setNegativeButton("Não", new DismissListener());
        dialog.setCancelable(false);
        dialog.show();
    }


    /*
    * Fluxo de instruções para a liberação do pedido para entrega através da tela de Delivery
    */
    private void showDeliveryInstructions(){

        // Only shows information and has no order to act on. It stays cancelable, so back or an
        // outside tap also closes it.
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle( "Entrega do pedido");

        String msg = "A partir deste momento, atualize o status na tela 'Delivery'.";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton("Ok", new NoOpDialogListenerF());
        dialog.setCancelable(true);
        dialog.show();

    }

    /*
    * Fluxo que confirma o preparo do pedido e o marca como pronto para entrega
    */
    private void confirmReadyForDelivery(final OrderItem order){

        // Opened for orders in "Preparando produto". "Sim" passes the adapter and the order to
        // OrderStatusListener.
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle( "Liberar para entrega");

        String msg = "Confirma que o(a) " + order.getItem() + " está pronto(a) para entrega?";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);

        dialog.setPositiveButton("Sim",
                new OrderStatusListener(OrderAdapter.this, order));

        dialog.setNegativeButton("Não",
                new CancelClickListener());

        dialog.setCancelable(false);
        dialog.show();

    }


    /*
    * Fluxo que confirma que o pedido de delivery está pronto.
    */
    private void confirmDeliveryReadiness(final OrderItem order){

        // Opened for orders in "Preparando produto delivery". "Sim" passes the adapter and the
        // order to StatusEntregaClickListener.
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle( "Liberar para entrega");

        String msg = "Confirma que o(a) " + order.getItem() + " está pronto(a)?";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);


        dialog.setPositiveButton("Sim",
                new StatusEntregaClickListener(OrderAdapter.this, order));

        dialog.setNegativeButton("Não",
                new CancelClickListener2());

        dialog.setCancelable(false);
        dialog.show();

    }


    /*
        * Pede ao usuário a confirmação do pedido.
        * */
    private void confirmOrder(final OrderItem order) {

        // Opened for orders in "Aguardando confirmação". "Sim" passes the adapter and the order to
        // PrepareOrCompleteListener.
        dialog = new AlertDialog.Builder(activity);
        dialog.setTitle( "Confirmar pedido");

        String msg = "Confirma a realização do pedido de " + order.getQuantidade() + " unidade(s) de " + order.getItem() + "?";
        dialog.setMessage(msg);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);


        dialog.setPositiveButton("Sim",
                new PrepareOrCompleteListener(OrderAdapter.this, order));

        dialog.setNegativeButton("Não",
                new NoOpDialogListenerD());

        dialog.setCancelable(false);
        dialog.show();
    }

    /*
    Pede a confirmação do cancelamento da ordem: o usuário deve digitar na caixa de texto
    o código de verificação exibido na mensagem.
     */

    private void confirmCancellation(OrderItem order) {

        // A new code is made for every dialog. It is shown in the message and kept in
        // confAuditoria, which CancelOrderListener2 can reach through the adapter reference it
        // receives.
        confAuditoria = "" + AppUtils.generateRandomCode();
        // This local builder shadows the dialog field, so the field keeps whatever the last
        // confirm method stored in it.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle( "Confirmar cancelamento");

        String msg = "Confirma o cancelamento de " + order.getQuantidade() + " " + order.getItem() + "?" + "\n\n" +
                "Para confirmar, informe o código " + confAuditoria + " na linha abaixo e clique em 'Sim'.";
        dialog.setMessage(msg);

        // The user types the code into this field. It is passed to the listener so the typed text
        // can be read when "Sim" is pressed.
        final EditText edittext = new EditText(activity);

        edittext.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.setView(edittext);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);


        dialog.setPositiveButton("Sim",
                new CancelOrderListener2(OrderAdapter.this, edittext, order));

        dialog.setNegativeButton("Não",
                new DismissListener2());

        // setCancelable is not called, so AlertDialog's default applies and back or an outside tap
        // closes the dialog without cancelling the order.
        dialog.show();
    }

    /*
    Pede ao usuário a nova observação da ordem.
     */
    private void changeObservation(OrderItem order) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("Observações");

        String msg = "Adicione a(s) observação(ões) na linha abaixo:";
        dialog.setMessage(msg);

        final EditText edittext = new EditText(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Plain single-line text that starts each sentence with a capital letter.
        edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        edittext.setLayoutParams(lp);
        dialog.setView(edittext);
        dialog.setIcon(android.R.drawable.ic_dialog_alert);


        // The listener receives the adapter, the text field and the order, so it can read the new
        // observation when "Ok" is pressed.
        dialog.setPositiveButton("Ok", new SaveObservationListener(OrderAdapter.this, edittext, order));


        dialog.setNegativeButton("Cancelar", new NothingDialogListener());


        dialog.show();
    }

}
