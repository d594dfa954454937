/*
 * Wraps a possibly null UsagePriceDto and exposes its amount and currency, both null when the DTO
 * is null. Equality, hash code and string form depend only on the wrapped DTO.
 */
package app.booking.operations;

import de.talnolor.booking.service.UsagePriceDto;

public final class UsagePriceItem {
    public final Integer amount;
    public final String currency;
    public final UsagePriceDto usagePrice;

    public UsagePriceItem(UsagePriceDto usagePriceDto) {
        this.usagePrice = usagePriceDto;
        this.amount = usagePriceDto != null ? usagePriceDto.amount : null;
        this.currency = usagePriceDto != null ? usagePriceDto.currency : null;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            // Two items are equal when their DTOs are equal or both null; amount and currency are
            // not compared on their own.
            if (object instanceof UsagePriceItem && kotlin.jvm.internal.Intrinsics.areEqual(this.usagePrice, ((UsagePriceItem)object).usagePrice)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        UsagePriceDto usagePriceDto = this.usagePrice;
        // A null DTO hashes to 0, which matches equals treating two null-DTO items as equal.
        return usagePriceDto != null ? usagePriceDto.hashCode() : 0;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("UsagePrice(usagePriceDto=");
        stringBuilder.append(this.usagePrice);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }
}
