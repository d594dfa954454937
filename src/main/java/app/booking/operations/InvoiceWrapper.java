/*
 * Wraps a SlimInvoiceDto as a value object: equality, hash code and string form are all derived
 * from the wrapped invoice alone.
 */
package app.booking.operations;

import de.talnolor.booking.service.SlimInvoiceDto;

import app.util.StringUtils;

import kotlin.jvm.internal.Intrinsics;

public final class InvoiceWrapper {
    public final SlimInvoiceDto invoice;

    public InvoiceWrapper(SlimInvoiceDto slimInvoiceDto) {
        Intrinsics.checkNotNullParameter(slimInvoiceDto, "invoice");
        this.invoice = slimInvoiceDto;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            // Intrinsics.areEqual compares the invoices with null handling, so two wrappers around
            // equal invoices are equal.
            return (obj instanceof InvoiceWrapper) && Intrinsics.areEqual(this.invoice, ((InvoiceWrapper) obj).invoice);
        }
        return true;
    }

    public int hashCode() {
        SlimInvoiceDto slimInvoiceDto = this.invoice;
        // The constructor rejects null, so the 0 branch only matters if the field is null anyway.
        if (slimInvoiceDto != null) {
            return slimInvoiceDto.hashCode();
        }
        return 0;
    }

    public String toString() {
        // Produces text of the form "Invoice(invoice=<invoice.toString()>)".
        StringBuilder builder = StringUtils.newBuilder("Invoice(invoice=");
        builder.append(this.invoice);
        builder.append(")");
        return builder.toString();
    }
}
