package app.wear;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.wearable.CapabilityClient;
import com.google.android.gms.wearable.CapabilityInfo;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * Interface to work with Wear OS
 */
public class WearClient {

    /**
     * Set only by getInstance; instances made through the public constructor are never stored
     * here.
     */
    public static WearClient instance;

    public final CapabilityClient capabilityClient;
    public final MessageClient messageClient;
    public final DataClient dataClient;
    public final ChannelClient channelClient;

    /**
     * Interface for all possibly asynchronous operations of this client
     *
     * @param <T> type of the result delivered by the operation
     */
    public interface Callback<T> {
        /**
         * Gets executed, if the result of the operation could get delivered successfully
         *
         * @param result operation result
         */
        void onResult(T result);

        /**
         * Gets executed, if the operation failed.
         *
         * @param code the error code
         */
        void onError(int code);
    }

    /**
     * Returns a singleton instance
     */
    public synchronized static WearClient getInstance(Context context) {
        // Synchronized so concurrent first calls create one instance; the context passed on any
        // later call is ignored.
        if (instance == null) {
            instance = new WearClient(context);
        }

        return instance;
    }

    /**
     * Every instance builds its own set of clients.
     */
    public WearClient(Context context) {
        capabilityClient = Wearable.getCapabilityClient(context);
        Wearable.getNodeClient(context);
        messageClient = Wearable.getMessageClient(context);
        dataClient = Wearable.getDataClient(context);
        channelClient = Wearable.getChannelClient(context);
    }

    /**
     * The callback may be null; failures reach it through FailureForwarder as code 1, and both
     * outcomes are delivered on the main thread executor (TaskExecutors.MAIN_THREAD).
     */
    public void getCapability(String name, Callback<CapabilityInfo> callback) {
        // filter type 1: only reachable nodes
        Task<CapabilityInfo> task = capabilityClient.getCapability(name, CapabilityClient.FILTER_REACHABLE);
        OnSuccessListener<CapabilityInfo> successListener = new OnSuccessListener<CapabilityInfo>() {
            @Override
            public void onSuccess(CapabilityInfo result) {
                CapabilityInfo info = result;
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        };
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new FailureForwarder(this, callback));
    }

    /**
     * Opens a input stream for reading.
     *
     * @param channel the channel for which to open and input stream
     * @param callback the callback to be informed, once the operation was performed successfully
     */
    public void openInputStream(ChannelClient.Channel channel, Callback<InputStream> callback) {
        // A null channel does nothing and the callback is never called; a non-null channel needs a
        // non-null callback, since it is called unchecked.
        if (channel != null) {
            Task<InputStream> inputStream = channelClient.getInputStream(channel);
            OnSuccessListener<InputStream> successListener = new OnSuccessListener<InputStream>() {
                @Override
                public void onSuccess(InputStream result) {
                    InputStream stream = result;
                    callback.onResult(stream);
                }
            };
            Executor executor = TaskExecutors.MAIN_THREAD;
            inputStream.addOnSuccessListener(executor, successListener);
            inputStream.addOnFailureListener(executor, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Any exception becomes code 1 and the exception itself is dropped.
                    callback.onError(1);
                }
            });
        }
    }

    /**
     * Deletes all data items with a given uri.
     *
     * @param uri the uri of elements to be deleted
     * @param prefixOrFragment {@code true}, if the uri is a prefix, otherwise {@code false}
     * @param callback the callback to be informed, once the operation was performed successfully
     */
    public void deleteDataItems(Uri uri, boolean prefixOrFragment, Callback<Integer> callback) {
        // prefixOrFragment true selects filter type 1, false selects 0.
        Task<Integer> task = dataClient.deleteDataItems(uri, prefixOrFragment ? DataClient.FILTER_PREFIX : DataClient.FILTER_LITERAL);
        OnSuccessListener<Integer> successListener = new OnSuccessListener<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                Integer amount = result;
                if (callback != null) {
                    callback.onResult(amount);
                }
            }
        };
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(1);
                }
            }
        });
    }

    /**
     * Creates a PutDataRequest for the given DataMap and requests creation of a data item via the
     * DataClient
     */
    public void putDataMap(PutDataMapRequest requests, Callback<DataItem> callback) {
        DataClient dataClient = this.dataClient;
        // The map's entries are serialized in ascending key order, so the same map always gives the
        // same bytes; its assets are attached to the request under their list index.
        Task<DataItem> task = dataClient.putDataItem(requests.asPutDataRequest());
        OnSuccessListener<DataItem> successListener = new OnSuccessListener<DataItem>() {
            @Override
            public void onSuccess(DataItem result) {
                DataItem dataItem = result;
                if (callback != null) {
                    callback.onResult(dataItem);
                }
            }
        };
        Executor executor = TaskExecutors.MAIN_THREAD;
        task.addOnSuccessListener(executor, successListener);
        task.addOnFailureListener(executor, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (callback != null) {
                    callback.onError(1);
                }
            }
        });
    }

    /**
     * Opens a output stream for writing.
     *
     * @param channel the channel for which to open and output stream
     * @param callback the callback to be informed, once the operation was performed successfully
     */
    public void openOutputStream(ChannelClient.Channel channel, Callback<OutputStream> callback) {
        // A null channel does nothing and the callback is never called; a non-null channel needs a
        // non-null callback, since it is called unchecked.
        if (channel != null) {
            Task<OutputStream> outputStream = channelClient.getOutputStream(channel);
            OnSuccessListener<OutputStream> successListener = new OnSuccessListener<OutputStream>() {
                @Override
                public void onSuccess(OutputStream result) {
                    OutputStream stream = result;
                    callback.onResult(stream);
                }
            };
            Executor executor = TaskExecutors.MAIN_THREAD;
            outputStream.addOnSuccessListener(executor, successListener);
            outputStream.addOnFailureListener(executor, new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Any exception becomes code 1 and the exception itself is dropped.
                    callback.onError(1);
                }
            });
        }
    }
}
