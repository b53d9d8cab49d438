/*
 * Recomputes all per-account totals and counters on the activity from a snapshot of order items
 * nested two levels deep, then updates the screen and saves the totals. On each value event the
 * activity's fields are zeroed. Each item is then read, and items missing an id are deleted. The
 * rest are summed by status, "Comida" or other type, alcohol flag, pizza flag and pizza size. The
 * activity owns all this state; the callback only writes into its fields, adapter and views, then
 * builds a DatabaseService to store the sums.
 */
package app.listeners;

import android.view.View;

import com.mellatra.meubarelanchonete.activity.ContaActivity;

import app.order.print.OrderItem;
import app.sales.AppConstants;
import app.sales.AppUtils;
import app.data.FirebaseProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import app.store.DatabaseService;

public final class AccountTotalsCallback implements ValueEventListener {
    public final ContaActivity activity;

    public AccountTotalsCallback(ContaActivity activity) { this.activity = activity; }

    @Override
    public void onDataChange(DataSnapshot snapshot) { refreshTotals(snapshot); }

    /**
     * Errors are ignored, so after a failed or cancelled read the screen keeps the last computed
     * totals.
     */
    @Override
    public void onCancelled(DatabaseError error) {}

    private void refreshTotals(DataSnapshot snapshot) {
        // Everything is zeroed and the item list cleared first because a value listener receives
        // the full data again on each change; without this, sums from earlier snapshots would pile
        // up.
        activity.paidTotal = 0;
        activity.openTotal = 0;
        activity.totalPending = 0;
        activity.totalPreparing = 0;
        activity.totalUndelivered = 0;
        activity.totalDelivered = 0;
        activity.totalCanceled = 0;
        activity.totalAmount = 0;
        activity.totalPartialPaid = 0;
        activity.totalDiscount = 0;
        activity.totalService = 0;
        activity.totalTaxes = 0;
        activity.totalItemsValue = 0;
        activity.canceledCount = 0;
        activity.deliveredCount = 0;
        activity.pendingCount = 0;
        activity.preparingCount = 0;
        activity.undeliveredCount = 0;
        activity.extraCount1 = 0;
        activity.extraCount2 = 0;
        activity.extraCount3 = 0;
        activity.extraCount4 = 0;
        activity.extraCount5 = 0;
        activity.extraCount6 = 0;
        activity.preparingOrdersCount = 0;
        activity.pendingConfirmCount = 0;
        activity.undeliveredOrdersCount = 0;
        activity.extraCount7 = 0;
        activity.orderItems.clear();

        // Outer children are groups whose key is kept as contaId for the delete path; inner
        // children are single items.
        for (DataSnapshot dateGroup : snapshot.getChildren()) {
            String contaId = dateGroup.getKey();

            for (DataSnapshot itemSnapshot : dateGroup.getChildren()) {
                String pathToDelete = itemSnapshot.getKey();

                OrderItem orderItem = itemSnapshot.getValue(OrderItem.class);
                // An item lacking any of its three ids is deleted at pedidos/accountId/<group
                // key>/<item key> and skipped, so it is neither listed nor counted.
                if (orderItem.getId() == null || orderItem.getIdItem() == null || orderItem.getIdConta() == null) {
                    // Incomplete item: clear its entry
                    FirebaseProvider.instance().child(AppConstants.establishmentId).child("pedidos")
                            .child(activity.accountId).child(contaId).child(pathToDelete).setValue(null);
                    continue;
                }
                activity.orderItems.add(orderItem);

                // Only items of this account with status "Entregue" reach the paid sums. Example:
                // a "Comida" pizza, size "Grande", quantity 2, valorTotal 50 adds 50 to paidTotal,
                // totalPreparing, totalCanceled and totalService. It adds 2 to deliveredCount and
                // preparingCount and 1 to extraCount3, while totalPending takes its custoTotal.
                if (orderItem.getIdConta() != null && orderItem.getIdConta().equals(activity.accountId) && orderItem.getStatus().equals("Entregue")) {
                    activity.paidTotal += orderItem.getValorTotal();
                    activity.totalPending += orderItem.getCustoTotal();
                    // Type sums add quantities, not item counts; every type other than exactly
                    // "Comida" goes to totalUndelivered and canceledCount, and only alcoholic ones
                    // also to totalDelivered and pendingCount.
                    if (orderItem.getBebidaComida().equals("Comida")) {
                        activity.totalPreparing  += orderItem.getValorTotal();
                        activity.deliveredCount += orderItem.getQuantidade();
                    } else {
                        activity.totalUndelivered += orderItem.getValorTotal();
                        activity.canceledCount += orderItem.getQuantidade();
                        if (orderItem.isBebidaAlcoolica()) {
                            activity.totalDelivered += orderItem.getValorTotal();
                            activity.pendingCount += orderItem.getQuantidade();
                        }
                    }
                    if (orderItem.isPizza()) {
                        activity.totalCanceled += orderItem.getValorTotal();
                        activity.preparingCount += orderItem.getQuantidade();
                        // Each size adds 1 per item whatever its quantity; a size outside these
                        // six cases changes only the pizza totals above.
                        switch (orderItem.getTamanho()) {
                            case "Mini":
                                activity.undeliveredCount += 1;
                                activity.totalAmount += orderItem.getValorTotal();
                                break;
                            case "Média":
                                activity.extraCount2 += 1;
                                activity.totalDiscount += orderItem.getValorTotal();
                                break;
                            case "Grande":
                                activity.extraCount3 += 1;
                                activity.totalService += orderItem.getValorTotal();
                                break;
                            case "Família":
                                activity.extraCount4 += 1;
                                activity.totalTaxes += orderItem.getValorTotal();
                                break;
                            case "Pequena":
                                activity.extraCount1 += 1;
                                activity.totalPartialPaid += orderItem.getValorTotal();
                                break;
                            case "Gigante":
                                activity.extraCount5 += 1;
                                activity.totalItemsValue += orderItem.getValorTotal();
                                break;
                        }
                    }
                }
                else if (!orderItem.getStatus().equals("Cancelado")) {
                    // Reached by items of another account or with a status other than "Entregue";
                    // all but "Cancelado" ones count as open, including "Entregue" items of
                    // another idConta.
                    activity.openTotal += orderItem.getValorTotal();
                }

                // Status counts cover every kept item, whichever branch it took above; other
                // statuses are not counted.
                switch (orderItem.getStatus()) {
                    case "Entregue":
                        activity.extraCount6 += 1;
                        break;
                    case "Cancelado":
                        activity.extraCount7 += 1;
                        break;
                    case "Aguardando confirmação":
                        activity.pendingConfirmCount += 1;
                        break;
                    case "Preparando produto":
                        activity.preparingOrdersCount += 1;
                        break;
                    case "Aguardando entrega":
                        activity.undeliveredOrdersCount += 1;
                        break;
                }
            }
        }

        // Show or hide close/partial buttons
        if (activity.paidTotal == 0 && activity.openTotal == 0 && activity.orderItems.isEmpty()) {
            // Only the cancel button shows when nothing is paid, nothing open and no item kept;
            // any kept item, even a cancelled one, shows close and partial payment instead.
            activity.closeAccountButton.setVisibility(View.INVISIBLE);
            activity.partialPaymentButton.setVisibility(View.INVISIBLE);
            activity.cancelAccountButton.setVisibility(View.VISIBLE);
        } else {
            activity.closeAccountButton.setVisibility(View.VISIBLE);
            activity.partialPaymentButton.setVisibility(View.VISIBLE);
            activity.cancelAccountButton.setVisibility(View.INVISIBLE);
        }

        // The adapter redraws because orderItems was cleared and refilled in place.
        activity.orderAdapter.notifyDataSetChanged();
        // Amounts use two decimals in the activity's locale, so 12.5 shows as 12.50 or 12,50.
        activity.tableTotalText.setText(String.format(activity.locale, "%.2f", activity.paidTotal));
        activity.pendingConfirmCountText.setText("".concat(String.valueOf(activity.pendingConfirmCount)));
        activity.preparingCountText.setText("".concat(String.valueOf(activity.preparingOrdersCount)));
        activity.undeliveredCountText.setText("".concat(String.valueOf(activity.undeliveredOrdersCount)));
        activity.deliveredCountText.setText("".concat(String.valueOf(activity.extraCount6)));
        activity.canceledCountText.setText("".concat(String.valueOf(activity.extraCount7)));
        activity.openOrdersTotalText.setText(String.format(activity.locale, "%.2f", activity.openTotal));

        // INVISIBLE hides each alert icon but keeps its space in the layout.
        if (activity.pendingConfirmCount > 0) activity.pendingConfirmAlertIcon.setVisibility(View.VISIBLE);
        else activity.pendingConfirmAlertIcon.setVisibility(View.INVISIBLE);
        if (activity.preparingOrdersCount > 0) activity.preparingAlertIcon.setVisibility(View.VISIBLE);
        else activity.preparingAlertIcon.setVisibility(View.INVISIBLE);
        if (activity.undeliveredOrdersCount > 0) activity.undeliveredAlertIcon.setVisibility(View.VISIBLE);
        else activity.undeliveredAlertIcon.setVisibility(View.INVISIBLE);

        // The establishment id is reloaded from the application context before a new
        // DatabaseService replaces billHelper, and totals are saved on every snapshot. Values go
        // by position, so this order must match saveOrderTotals; openTotal, extraCount6,
        // extraCount7 and the status counts are not passed.
        AppUtils.loadEstablishmentId(activity.getApplicationContext());
        activity.billHelper = new DatabaseService(0);
        activity.billHelper.saveOrderTotals(activity.accountId,
                activity.paidTotal ,
                activity.totalPending,
                activity.totalPreparing,
                activity.deliveredCount,
                activity.totalUndelivered,
                activity.canceledCount,
                activity.totalDelivered,
                activity.pendingCount,
                activity.totalCanceled,
                activity.preparingCount,
                activity.totalAmount,
                activity.totalPartialPaid,
                activity.totalDiscount,
                activity.totalService,
                activity.totalTaxes,
                activity.totalItemsValue,
                activity.undeliveredCount,
                activity.extraCount1,
                activity.extraCount2,
                activity.extraCount3,
                activity.extraCount4,
                activity.extraCount5);
    }

}
