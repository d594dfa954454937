/*
 * Turns a UsageDto into a state code with an optional label and description. Only usages whose
 * provider is taxi_deutschland and whose descriptor properties are GefosStateProperties can carry
 * a label or description; every other usage keeps just its state. networkError and unknown are
 * shared instances for the fixed codes NETWORK_ERROR and UNKNOWN. The static fromUsage simply
 * forwards to the Companion.
 */
package app.booking.operations;

import de.talnolor.booking.service.BookingStateResponseProperties;
import de.talnolor.booking.service.GefosStateProperties;
import de.talnolor.booking.service.UsageDescriptorDto;
import de.talnolor.booking.service.UsageDto;

import kotlin.jvm.internal.Intrinsics;

public final class UsageState {

    public static final Companion Companion = new Companion(null);
    /**
     * Both constants are built through the four-argument constructor, so their label and
     * description are null.
     */
    public static final UsageState networkError = new UsageState("NETWORK_ERROR", null, (String) null, 6);
    public static final UsageState unknown = new UsageState("UNKNOWN", null, (String) null, 6);
    public final String code;
    public final String label;
    public final String description;

    // Default-argument constructor: label and description are always left empty
    public UsageState(String str, String str2, String str3, int i) {
        this.code = str;
        this.label = null;
        this.description = null;
    }

    public UsageState(String str, String str2, String str3) {
        this.code = str;
        this.label = str2;
        this.description = str3;
    }

    public static UsageState fromUsage(UsageDto usageDto) {
        return Companion.fromUsage(usageDto);
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }

        /**
         * usageDto must be non-null. A null provider skips the taxi branch.
         */
        public static UsageState fromUsage(UsageDto usageDto) {
            Intrinsics.checkNotNullParameter(usageDto, "usageDto");
            String provider = usageDto.getProvider();
            // The hashCode test only narrows the match; equals decides it.
            if (provider != null && provider.hashCode() == -1564254590 && provider.equals("taxi_deutschland")) {
                String state = usageDto.getState();
                UsageDescriptorDto descriptor = usageDto.getDescriptor();
                // The descriptor and properties are read twice, once for label and once for
                // description. If the descriptor is null or its properties are of another type,
                // that part stays null while the state is still kept.
                BookingStateResponseProperties properties = descriptor != null ? descriptor.properties : null;
                GefosStateProperties gefosProperties = properties instanceof GefosStateProperties ? (GefosStateProperties) properties : null;
                UsageDescriptorDto descriptor2 = usageDto.getDescriptor();
                BookingStateResponseProperties properties2 = descriptor2 != null ? descriptor2.properties : null;
                GefosStateProperties gefosProperties2 = properties2 instanceof GefosStateProperties ? (GefosStateProperties) properties2 : null;
                return new UsageState(state, gefosProperties != null ? gefosProperties.label : null, gefosProperties2 != null ? gefosProperties2.description : null);
            }
            // This covers every other provider, including null: only the state code is kept.
            return new UsageState(usageDto.getState(), null, null, 6);
        }
    }
}
