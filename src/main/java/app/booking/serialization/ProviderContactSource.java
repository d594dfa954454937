package app.booking.serialization;

import de.talnolor.booking.service.ProviderContact;

/**
 * An interface for anything that can supply a ProviderContact through a single getter.
 */
public interface ProviderContactSource {
    ProviderContact getProviderContact();
}
