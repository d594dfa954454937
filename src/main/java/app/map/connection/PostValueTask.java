/*
 * Runnable that sets a stored value on a MutableLiveData; setValue has to be called on the main
 * thread, so run this task there.
 */
package app.map.connection;

import androidx.lifecycle.MutableLiveData;

public final class PostValueTask implements Runnable {

    public final MutableLiveData target;

    public final Object value;

    public PostValueTask(MutableLiveData target, Object value) {
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        this.target.setValue(this.value);
    }

}
