/*
 * Reasons a booking attempt can fail, one constant for each kind of failure.
 */
package app.booking.operations;

public enum BookingErrorReason {
    TRY_AGAIN_LATER,
    MISSING_PROFILE_DATA,
    MISSING_VALIDATION,
    MISSING_TERMS_CONDITIONS
}
