/*
 * Declares no members and adds no methods to its implementers.
 */
package app.tariff;

public interface TariffMarker {
}
