/*
 * Wraps an invoice group payment overview DTO and builds from its invoice items a list of
 * InvoiceWrapper, one per item, in the same order.
 */
package app.booking.operations;

import app.coroutine.util.CoroutineUtils;

import de.talnolor.booking.service.InvoiceGroupPaymentOverviewDto;
import de.talnolor.booking.service.SlimInvoiceDto;

import java.util.ArrayList;
import java.util.List;

public final class InvoicePaymentOverview {
    public final InvoiceGroupPaymentOverviewDto paymentOverview;

    public final List<InvoiceWrapper> invoices;

    /**
     * A null DTO makes the constructor throw. A null items collection gives an empty invoices
     * list, so invoices is set on both branches and callers can iterate it without a null check.
     */
    public InvoicePaymentOverview(InvoiceGroupPaymentOverviewDto paymentOverviewDto) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paymentOverviewDto, "paymentOverviewDto");
        this.paymentOverview = paymentOverviewDto;
        Iterable slimInvoiceDtos = paymentOverviewDto.invoices.items;
        List mutableList;
        if (slimInvoiceDtos != null) {
            // The value computed from the items with 10 as the fallback only sets the initial
            // capacity; the ArrayList still grows as items are added.
            ArrayList wrappers = new ArrayList<>(CoroutineUtils.collectionSizeOrDefault(slimInvoiceDtos, 10));
            mutableList = wrappers;
            for (SlimInvoiceDto slimInvoiceDto : (Iterable<SlimInvoiceDto>) slimInvoiceDtos) {
                wrappers.add(new InvoiceWrapper(slimInvoiceDto));
            }
        } else {
            // Missing invoice items fall back to kotlin.collections.EmptyList.f_3 instead of leaving invoices null.
            mutableList = kotlin.collections.EmptyList.INSTANCE;
        }
        this.invoices = mutableList;
        String title = this.paymentOverview.title;
    }
}
