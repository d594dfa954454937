package app.main.data;

/**
 * Additional data for a connection reconstruction request. Every caller passes none so far.
 */
public class ReconstructionContext {
}
