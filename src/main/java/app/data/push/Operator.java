/*
 * Operator of a product, given by a code and a name.
 */
package app.data.push;

public interface Operator {
    String getCode();

    String getName();
}
