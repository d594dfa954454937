/*
 * Declares no methods; implementing it only adds a type that code can test for.
 */
package app.nav;

public interface EmptyMarker {

}
