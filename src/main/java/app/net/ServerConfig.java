/*
 * Builds a server URL from configuration keys that share one prefix: prefix plus SERVER gives the
 * server and prefix plus DOCUMENT, followed by the given suffix, gives the document, then client
 * info is added. Numbered values prefix plus VAL_0, VAL_1 and so on become parameters named by the
 * matching KEY_ entries.
 */
package app.net;

import android.content.Context;

import de.talnolor.app.MainConfig;

public class ServerConfig extends UrlBuilder {

    public String prefix;

    public ServerConfig(Context context, String confPrefix, String confDocumentSuffix) {
        super(MainConfig.instance.getString(confPrefix + "SERVER"),
                MainConfig.instance.getString(confPrefix + "DOCUMENT") + confDocumentSuffix);
        prefix = confPrefix;

        addClientInfo(context);

        // Werte setzen (die darauffolgenden Parameter werden als "val" angesehen).
        for (int i = 0; MainConfig.instance.containsKey(prefix
                + "VAL_" + i); i++) {
            // The index becomes the key suffix, so VAL_i goes under the name at KEY_i; counting
            // stops at the first gap, so with VAL_0 and VAL_2 set but not VAL_1, only VAL_0 is
            // added.
            addKey("" + i, MainConfig.instance.getString(prefix
                    + "VAL_" + i));
        }
    }

    /**
     * Convenient wrapper for {@link UrlBuilder#addParam(String, String)}.
     */
    public void addKey(String paramName, String paramValue) {
        // paramName is only a suffix: addKey("0", v) adds v under the name configured at prefix
        // plus KEY_0.
        addParam(MainConfig.instance.getString(prefix
                + "KEY_" + paramName), paramValue);
    }

}
