/*
 * Pairs a message tag key with a numeric display type; the one-argument constructor starts at type
 * 0.
 */
package app.config.messages;

public class MessageTag {

    public String key;

    public int type;

    public MessageTag(String key) {
        this.key = key;
        this.type = 0;
    }

    public MessageTag(String key, int type) {
        this.key = key;
        this.type = type;
    }
}
