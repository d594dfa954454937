/*
 * Anything that exposes the Product it holds as its source.
 */
package app.data.push;

public interface SourceHolder {
    Product getSource();
}
