/*
 * Holds public client settings; the ClientKey constructor ignores its argument.
 */
package app.clientinfo;

public class ClientConfig {

	public ClientInfo clientInfo;
	public String language;
	public int appVersion;
	
	public ClientConfig(ClientKey key) {
		this();
	}

	public ClientConfig() {
		super();
	}

}
