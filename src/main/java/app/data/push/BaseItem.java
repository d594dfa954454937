package app.data.push;

/**
 * Journey data that carries messages (remarks, disruptions).
 */
public interface BaseItem {

    Message getMessage(int index);

    int getMessageCount();
}
