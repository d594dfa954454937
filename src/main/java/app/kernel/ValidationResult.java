package app.kernel;

/**
 * Why a request can't be searched as entered: the start, the target or both are missing.
 */
public enum ValidationResult {
    INPUT_INCOMPLETE_START, INPUT_INCOMPLETE_TARGET, INPUT_INCOMPLETE_START_TARGET
}
