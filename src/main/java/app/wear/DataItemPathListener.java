/*
 * Scans the data items from a successful DataClient task for one whose URI path equals the given
 * path. The first match goes to the callback's onResult, and if nothing matches it gets error code
 * 2; the buffer is then released.
 */
package app.wear;

import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class DataItemPathListener implements OnSuccessListener {

    public final String path;
    public final WearClient.Callback callback;

    public DataItemPathListener(WearClient wearClient, String path, WearClient.Callback callback) {
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        DataItemBuffer buffer = (com.google.android.gms.wearable.DataItemBuffer) result;
        boolean found = false;
        com.google.android.gms.common.data.DataBufferIterator dataItems = new com.google.android.gms.common.data.DataBufferIterator<>(buffer);

        while (dataItems.hasNext()) {
            com.google.android.gms.wearable.DataItem dataItem = (com.google.android.gms.wearable.DataItem) dataItems.next();
            // This is an exact match, so a path that only starts with the given one does not
            // count.
            if (dataItem.getUri().getPath().equals(path)) {
                // Later items with the same path are skipped, so only the first one reaches
                // onResult.
                if (!found) {
                    found = true;
                    if (callback != null) {
                        callback.onResult(dataItem);
                    }
                }
            }
        }

        if (callback != null && !found) {
            callback.onError(2);
        }

        // The buffer is released only after the loop, because every item is read out of it.
        buffer.release();
    }
}
