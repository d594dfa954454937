/*
 * Empty marker type; ClientConfig's constructor takes one but ignores it.
 */
package app.clientinfo;

public class ClientKey {
}
