/*
 * No messages: count 0 and null for any index; three stubs extend it.
 */
package app.stub;

import app.data.push.JourneyInfo;
import app.data.push.Message;

public class StubMessageSource implements JourneyInfo {
	@Override
	public int getMessageCount() {
		return 0;
	}

	@Override
	public Message getMessage(int idx) {
		return null;
	}
}
