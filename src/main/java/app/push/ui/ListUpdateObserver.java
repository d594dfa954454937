/*
 * LiveData observer that submits each emitted list to the message list adapter, wrapped as an
 * unmodifiable view so nothing can change the list through that wrapper.
 */
package app.push.ui;

import androidx.lifecycle.Observer;

import app.push.subscriptions.MessageListAdapter;

import java.util.Collections;
import java.util.List;

public final class ListUpdateObserver implements Observer {
    public final MessageListAdapter adapter;

    public ListUpdateObserver(MessageListAdapter messageListAdapter) {
        this.adapter = messageListAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        this.adapter.submitList(Collections.unmodifiableList((List) obj));
    }
}
