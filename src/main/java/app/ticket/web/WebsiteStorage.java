/*
 * Holds the KeyValueStore named website_data that BelteTroBridge uses for the page's putValue and
 * getValue.
 */
package app.ticket.web;

import app.net.PushManager;
import app.storage.KeyValueStore;

public class WebsiteStorage {
    public final KeyValueStore websiteStorage = PushManager.getKeyedStorage("website_data");
}
