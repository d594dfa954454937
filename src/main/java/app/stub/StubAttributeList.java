/*
 * Always-empty list: size zero, and get returns null for any index.
 */
package app.stub;

import app.data.push.IndexedList;
import app.data.push.Selectable;

public class StubAttributeList implements IndexedList {
	@Override
	public Selectable get(int i) {
		return null;
	}

	@Override
	public int size() {
		return 0;
	}
}
