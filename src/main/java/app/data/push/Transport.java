/*
 * Something with a content type and a display label.
 */
package app.data.push;

public interface Transport {

    ContentType getType();

    String getLabel();

}
