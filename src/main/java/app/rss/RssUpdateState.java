/*
 * Describes the state of an RSS update. Loading is a shared marker instance. Error carries a
 * message, the related channel id and an abort flag. Finished carries the loaded channels with
 * their items. Error and Finished have value equality over their fields, while Loading keeps
 * identity equality.
 */
package app.rss;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RssUpdateState {

    /**
     * Failure report; the message must not be null, while the channel id may be.
     */
    public static final class Error extends RssUpdateState {
        public final boolean abort;
        public final String channelId;
        public final CharSequence message;

        public Error(CharSequence charSequence, String str, boolean z) {
            super(null);
            Intrinsics.checkNotNullParameter(charSequence, "message");
            this.message = charSequence;
            // the given channel id is kept
            this.channelId = str;
            this.abort = z;
        }

        /**
         * Fields are compared with equals. Because the message is a CharSequence, a String and a
         * StringBuilder holding the same text compare unequal. message, channelId and abort all
         * decide.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Error) {
                    Error error = (Error) other;
                    if (Intrinsics.areEqual(this.message, error.message) && Intrinsics.areEqual(this.channelId, error.channelId) && this.abort == error.abort) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Computes (message * 31 + channelId) * 31 + abort, using 0 for null fields and 1 or 0 for
         * the flag. For example, a null message and null id with abort true give 1.
         */
        public int hashCode() {
            CharSequence charSequence = this.message;
            int i = 0;
            int hashCode = (charSequence != null ? charSequence.hashCode() : 0) * 31;
            String str = this.channelId;
            if (str != null) {
                i = str.hashCode();
            }
            int i2 = (hashCode + i) * 31;
            boolean z = this.abort;
            if (z) {
                z = true;
            }
            return i2 + (z ? 1 : 0);
        }

        /**
         * The text names the class RssUpdateError, not Error.
         */
        public String toString() {
            StringBuilder sb = new StringBuilder("RssUpdateError(message=");
            sb.append(this.message);
            sb.append(", channelId=");
            sb.append(this.channelId);
            sb.append(", abort=");
            sb.append(this.abort);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Successful result; the data list must not be null.
     */
    public static final class Finished extends RssUpdateState {
        public final List<RssChannelWithItems> data;

        public Finished(List<RssChannelWithItems> list) {
            super(null);
            Intrinsics.checkNotNullParameter(list, "data");
            this.data = list;
        }

        /**
         * Delegates to the list's equals, so two lists holding equal elements in the same order
         * make equal states.
         */
        public boolean equals(Object other) {
            if (this != other) {
                return (other instanceof Finished) && Intrinsics.areEqual(this.data, ((Finished) other).data);
            }
            return true;
        }

        public int hashCode() {
            List<RssChannelWithItems> list = this.data;
            if (list != null) {
                return list.hashCode();
            }
            return 0;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("RssUpdateFinished(data=");
            sb.append(this.data);
            sb.append(")");
            return sb.toString();
        }
    }

    public static final class Loading extends RssUpdateState {
        /**
         * Loading does not override equals, so a separately constructed Loading is not equal to
         * this instance.
         */
        public static final Loading instance = new Loading();

        public Loading() {
            super(null);
        }
    }

    public RssUpdateState() {
    }

    /**
     * Used by the subclasses, which pass null; the marker is ignored.
     */
    public RssUpdateState(DefaultConstructorMarker marker) {
    }
}
