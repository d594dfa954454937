package app.wear;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.wearable.Asset;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.TreeSet;
import java.util.concurrent.Executor;

import r.z.n0;

import com.google.android.gms.common.api.GoogleApiClient;
import s.c.a.c.n.d0;
import com.google.android.gms.wearable.ChannelClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataClient;
import transport.channel.g0;
import transport.channel.i0;
import transport.channel.j2;
import transport.channel.l0;
import transport.channel.n2;
import transport.channel.v3;

/**
 * Interface to work with Wear OS
 */
public class WearClient {

    /**
     * Set only by getInstance; instances made through the public constructor are never stored
     * here.
     */
    public static WearClient instance;

    public final com.google.android.gms.wearable.CapabilityClient capabilityClient;
    public final s.c.a.c.o.q_2 channelClient;
    public final DataClient dataClient;
    public final ChannelClient streamClient;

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
     * Every instance builds its own set of clients, all from the same settings object.
     */
    public WearClient(Context context) {
        com.google.android.gms.common.api.GoogleApi.Settings settings = com.google.android.gms.common.api.GoogleApi.Settings.a;
        capabilityClient = new s.c.a.c.o.x.b_2(context, settings);
        new n2(context, settings);
        channelClient = new j2(context, settings);
        dataClient = new l0(context, settings);
        streamClient = new s.c.a.c.o.x.g(context, settings);
    }

    /**
     * The callback may be null; failures reach it through FailureForwarder as code 1, and both
     * outcomes are delivered on executor com.google.android.gms.tasks.TaskExecutors.a.
     */
    public void getCapability(String name, Callback<com.google.android.gms.wearable.CapabilityInfo> callback) {
        s.c.a.c.o.x.b_2 client = (s.c.a.c.o.x.b_2) capabilityClient;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(name, "capability must not be null");
        GoogleApiClient apiClient = client.h;
        com.google.android.gms.common.internal.Preconditions.checkArgument(true);
        // filter type 1: only reachable nodes
        com.google.android.gms.tasks.Task task = com.google.android.gms.common.internal.PendingResultUtil.a(apiClient.a(new v3(apiClient, name, 1)), com.google.android.gms.wearable.CapabilityApi.GetCapabilityResult::o);
        com.google.android.gms.tasks.OnSuccessListener successListener = new com.google.android.gms.tasks.OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                com.google.android.gms.wearable.CapabilityInfo info = (com.google.android.gms.wearable.CapabilityInfo) result;
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        };
        d0 taskImpl = (d0) task;
        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        taskImpl.d(executor, successListener);
        taskImpl.c(executor, new FailureForwarder(this, callback));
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
            com.google.android.gms.common.api.GoogleApi client = (s.c.a.c.o.x.g) streamClient;
            s.c.a.c.o.x.n channelImpl = s.c.a.c.o.x.g.c(channel);
            GoogleApiClient apiClient = client.h;
            com.google.android.gms.tasks.Task inputStream = com.google.android.gms.common.internal.PendingResultUtil.a(apiClient.a(new s.c.a.c.o.x.o(channelImpl, apiClient)), s.c.a.c.o.d.a::i);
            com.google.android.gms.tasks.OnSuccessListener successListener = new com.google.android.gms.tasks.OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    InputStream stream = (InputStream) result;
                    callback.onResult(stream);
                }
            };
            d0 taskImpl = (d0) inputStream;
            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new com.google.android.gms.tasks.OnFailureListener() {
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
        l0 client = (l0) dataClient;
        GoogleApiClient apiClient = client.h;
        com.google.android.gms.common.internal.Preconditions.checkNotEmpty(uri, "uri must not be null");
        com.google.android.gms.common.internal.Preconditions.checkArgument(!prefixOrFragment || prefixOrFragment, "invalid filter type");
        // prefixOrFragment true selects filter type 1, false selects 0.
        com.google.android.gms.tasks.Task task = com.google.android.gms.common.internal.PendingResultUtil.a(apiClient.a(new i0(apiClient, uri, prefixOrFragment ? 1 : 0)), DataApi.b_2::t);
        com.google.android.gms.tasks.OnSuccessListener successListener = new com.google.android.gms.tasks.OnSuccessListener() {
            @Override
            public void onSuccess(Object result) {
                Integer amount = (Integer) result;
                if (callback != null) {
                    callback.onResult(amount);
                }
            }
        };
        d0 taskImpl = (d0) task;
        Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
        taskImpl.d(executor, successListener);
        taskImpl.c(executor, new com.google.android.gms.tasks.OnFailureListener() {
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
    public void putDataMap(com.google.android.gms.wearable.PutDataMapRequest requests, Callback<com.google.android.gms.wearable.DataItem> callback) {
        DataClient dataClient = this.dataClient;
        com.google.android.gms.wearable.DataMap map = requests.b;
        s.c.a.c.h.k.d dVar = new s.c.a.c.h.k.d();

        ArrayList<Asset> arrayList = new ArrayList<>();
        // Keys are sorted through the TreeSet, so entries are serialized in ascending key order
        // and the same map always gives the same bytes.
        TreeSet keys = new TreeSet<>(map.b());
        s.c.a.c.h.k.e_2[] entries = new s.c.a.c.h.k.e_2[keys.size()];
        int index = 0;
        for (String key : (TreeSet<String>) keys) {
            Object value = map.a(key);
            entries[index] = new s.c.a.c.h.k.e_2();
            entries[index].d = key;
            // n0.P0 receives arrayList while the entries are built; whatever it adds there is
            // attached below as assets.
            entries[index].e = n0.P0(arrayList, value);
            index++;
        }
        dVar.c = entries;
        com.google.android.gms.wearable.PutDataRequest semapore = requests.a;
        // The buffer is sized exactly to dVar.e(), so a complete write leaves no bytes remaining.
        byte[] bArr = new byte[dVar.e()];
        try {
            s.c.a.c.h.k.i iVar = new s.c.a.c.h.k.i(bArr, 0, bArr.length);
            dVar.b(iVar);
            if (iVar.a_4.remaining() != 0) {
                int remaining = iVar.a_4.remaining();
                StringBuilder sb = new StringBuilder(46);
                sb.append("Did not write as much data as expected, ");
                sb.append(remaining);
                sb.append(" bytes remaining.");
                throw new IllegalStateException(sb.toString());
            }
            // The serialized bytes are stored on the request before any asset is attached.
            semapore.i = bArr;

            int size = arrayList.size();
            int i = 0;
            while (i < size) {
                Asset asset = arrayList.get(i);
                // Assets are keyed by their list index as a decimal string, for example the third
                // asset under "2".
                String num = Integer.toString(i);
                if (num == null) {
                    String valueOf = String.valueOf(asset);
                    StringBuilder sb2 = new StringBuilder(valueOf.length() + 26);
                    sb2.append("asset key cannot be null: ");
                    sb2.append(valueOf);
                    throw new IllegalStateException(sb2.toString());
                } else if (asset != null) {
                    if (Log.isLoggable("DataMap", 3)) {
                        num.length();
                        String.valueOf(asset);
                    }
                    semapore.h.putParcelable(num, asset);
                    i++;
                } else {
                    throw new IllegalStateException(num.length() != 0 ? "asset cannot be null: key=".concat(num)
                            : new String("asset cannot be null: key="));
                }
            }

            l0 client = (l0) dataClient;
            GoogleApiClient apiClient = client.h;
            // Reached only after the bytes and every asset are attached; any exception above means
            // nothing is put.
            com.google.android.gms.tasks.Task task = com.google.android.gms.common.internal.PendingResultUtil.a(apiClient.a(new g0(apiClient, semapore)), DataApi.a::d);
            com.google.android.gms.tasks.OnSuccessListener successListener = new com.google.android.gms.tasks.OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    com.google.android.gms.wearable.DataItem dataItem = (com.google.android.gms.wearable.DataItem) result;
                    if (callback != null) {
                        callback.onResult(dataItem);
                    }
                }
            };
            d0 taskImpl = (d0) task;
            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    if (callback != null) {
                        callback.onError(1);
                    }
                }
            });

        } catch (IOException e) {
            // Thrown to the caller of putDataMap instead of being reported through the callback.
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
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
            com.google.android.gms.common.api.GoogleApi client = (s.c.a.c.o.x.g) streamClient;
            s.c.a.c.o.x.n channelImpl = s.c.a.c.o.x.g.c(channel);
            GoogleApiClient apiClient = client.h;
            com.google.android.gms.tasks.Task outputStream = com.google.android.gms.common.internal.PendingResultUtil.a(apiClient.a(new s.c.a.c.o.x.p(channelImpl, apiClient)), s.c.a.c.o.d.b_2::g);
            com.google.android.gms.tasks.OnSuccessListener successListener = new com.google.android.gms.tasks.OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    OutputStream stream = (OutputStream) result;
                    callback.onResult(stream);
                }
            };
            d0 taskImpl = (d0) outputStream;
            Executor executor = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new com.google.android.gms.tasks.OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Any exception becomes code 1 and the exception itself is dropped.
                    callback.onError(1);
                }
            });
        }
    }
}
