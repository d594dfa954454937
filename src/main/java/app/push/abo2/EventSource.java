/*
 * Marker interface with no methods, so it requires nothing of implementers.
 */
package app.push.abo2;

public interface EventSource {

}
