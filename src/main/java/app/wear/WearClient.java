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

import s.c.a.c.e.l.d;
import s.c.a.c.n.d0;
import s.c.a.c.o.f;
import s.c.a.c.o.h;
import s.c.a.c.o.i;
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

    public final s.c.a.c.o.b_2 capabilityClient;
    public final s.c.a.c.o.q_2 channelClient;
    public final i dataClient;
    public final f streamClient;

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
        s.c.a.c.e.l.c.a settings = s.c.a.c.e.l.c.a.a;
        capabilityClient = new s.c.a.c.o.x.b_2(context, settings);
        new n2(context, settings);
        channelClient = new j2(context, settings);
        dataClient = new l0(context, settings);
        streamClient = new s.c.a.c.o.x.g(context, settings);
    }

    /**
     * The callback may be null; failures reach it through FailureForwarder as code 1, and both
     * outcomes are delivered on executor s.c.a.c.n.k.a.
     */
    public void getCapability(String name, Callback<s.c.a.c.o.c> callback) {
        s.c.a.c.o.x.b_2 client = (s.c.a.c.o.x.b_2) capabilityClient;
        n0.m(name, "capability must not be null");
        d apiClient = client.h;
        n0.d(true);
        // filter type 1: only reachable nodes
        s.c.a.c.n.i task = s.c.a.c.e.o.n.a(apiClient.a(new v3(apiClient, name, 1)), s.c.a.c.o.a.a_2::o);
        s.c.a.c.n.f successListener = new s.c.a.c.n.f() {
            @Override
            public void b(Object result) {
                s.c.a.c.o.c info = (s.c.a.c.o.c) result;
                if (callback != null) {
                    callback.onResult(info);
                }
            }
        };
        d0 taskImpl = (d0) task;
        Executor executor = s.c.a.c.n.k.a;
        taskImpl.d(executor, successListener);
        taskImpl.c(executor, new FailureForwarder(this, callback));
    }

    /**
     * Opens a input stream for reading.
     *
     * @param channel the channel for which to open and input stream
     * @param callback the callback to be informed, once the operation was performed successfully
     */
    public void openInputStream(f.a channel, Callback<InputStream> callback) {
        // A null channel does nothing and the callback is never called; a non-null channel needs a
        // non-null callback, since it is called unchecked.
        if (channel != null) {
            s.c.a.c.e.l.c client = (s.c.a.c.o.x.g) streamClient;
            s.c.a.c.o.x.n channelImpl = s.c.a.c.o.x.g.c(channel);
            d apiClient = client.h;
            s.c.a.c.n.i inputStream = s.c.a.c.e.o.n.a(apiClient.a(new s.c.a.c.o.x.o(channelImpl, apiClient)), s.c.a.c.o.d.a::i);
            s.c.a.c.n.f successListener = new s.c.a.c.n.f() {
                @Override
                public void b(Object result) {
                    InputStream stream = (InputStream) result;
                    callback.onResult(stream);
                }
            };
            d0 taskImpl = (d0) inputStream;
            Executor executor = s.c.a.c.n.k.a;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new s.c.a.c.n.e_2() {
                @Override
                public void d(Exception e) {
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
        d apiClient = client.h;
        n0.m(uri, "uri must not be null");
        n0.e(!prefixOrFragment || prefixOrFragment, "invalid filter type");
        // prefixOrFragment true selects filter type 1, false selects 0.
        s.c.a.c.n.i task = s.c.a.c.e.o.n.a(apiClient.a(new i0(apiClient, uri, prefixOrFragment ? 1 : 0)), h.b_2::t);
        s.c.a.c.n.f successListener = new s.c.a.c.n.f() {
            @Override
            public void b(Object result) {
                Integer amount = (Integer) result;
                if (callback != null) {
                    callback.onResult(amount);
                }
            }
        };
        d0 taskImpl = (d0) task;
        Executor executor = s.c.a.c.n.k.a;
        taskImpl.d(executor, successListener);
        taskImpl.c(executor, new s.c.a.c.n.e_2() {
            @Override
            public void d(Exception e) {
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
    public void putDataMap(s.c.a.c.o.t_2 requests, Callback<s.c.a.c.o.l> callback) {
        i dataClient = this.dataClient;
        s.c.a.c.o.o map = requests.b;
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
        s.c.a.c.o.u_2 semapore = requests.a;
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
            d apiClient = client.h;
            // Reached only after the bytes and every asset are attached; any exception above means
            // nothing is put.
            s.c.a.c.n.i task = s.c.a.c.e.o.n.a(apiClient.a(new g0(apiClient, semapore)), h.a::d);
            s.c.a.c.n.f successListener = new s.c.a.c.n.f() {
                @Override
                public void b(Object result) {
                    s.c.a.c.o.l dataItem = (s.c.a.c.o.l) result;
                    if (callback != null) {
                        callback.onResult(dataItem);
                    }
                }
            };
            d0 taskImpl = (d0) task;
            Executor executor = s.c.a.c.n.k.a;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new s.c.a.c.n.e_2() {
                @Override
                public void d(Exception e) {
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
    public void openOutputStream(f.a channel, Callback<OutputStream> callback) {
        // A null channel does nothing and the callback is never called; a non-null channel needs a
        // non-null callback, since it is called unchecked.
        if (channel != null) {
            s.c.a.c.e.l.c client = (s.c.a.c.o.x.g) streamClient;
            s.c.a.c.o.x.n channelImpl = s.c.a.c.o.x.g.c(channel);
            d apiClient = client.h;
            s.c.a.c.n.i outputStream = s.c.a.c.e.o.n.a(apiClient.a(new s.c.a.c.o.x.p(channelImpl, apiClient)), s.c.a.c.o.d.b_2::g);
            s.c.a.c.n.f successListener = new s.c.a.c.n.f() {
                @Override
                public void b(Object result) {
                    OutputStream stream = (OutputStream) result;
                    callback.onResult(stream);
                }
            };
            d0 taskImpl = (d0) outputStream;
            Executor executor = s.c.a.c.n.k.a;
            taskImpl.d(executor, successListener);
            taskImpl.c(executor, new s.c.a.c.n.e_2() {
                @Override
                public void d(Exception e) {
                    // Any exception becomes code 1 and the exception itself is dropped.
                    callback.onError(1);
                }
            });
        }
    }
}
