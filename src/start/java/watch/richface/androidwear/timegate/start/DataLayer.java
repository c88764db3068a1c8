package watch.richface.androidwear.timegate.start;

import android.net.Uri;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataRequest;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The part of the Wearable data layer that Google Play Services plays, for the starts and the
 * tests: Robolectric shadows of the play-services-wearable 20.0.1 clients that record what the
 * code sends (one connected watch), and the events the data layer hands a listener. A user lists
 * the shadows it needs in @Config(shadows = ...) and exactly their classes, by the constants here,
 * in instrumentedPackages (the whole internal package makes a VerifyError on a GMS thread).
 */
public final class DataLayer {

    /** The class behind Wearable.getDataClient. */
    public static final String DATA_CLIENT = "com.google.android.gms.wearable.internal.zzdt";
    /** The class behind Wearable.getNodeClient. */
    public static final String NODE_CLIENT = "com.google.android.gms.wearable.internal.zzhy";
    /** The class behind Wearable.getMessageClient. */
    public static final String MESSAGE_CLIENT = "com.google.android.gms.wearable.internal.zzhj";
    /** The buffer the data layer hands onDataChanged. */
    public static final String EVENT_BUFFER = "com.google.android.gms.wearable.DataEventBuffer";

    private DataLayer() {
    }

    /** Forgets what was sent. */
    public static void clear() {
        DataClient.PUT.clear();
        MessageClient.PATHS.clear();
        MessageClient.DATA.clear();
    }

    /** Keeps the data items put. */
    @Implements(className = DATA_CLIENT, isInAndroidSdk = false)
    public static class DataClient {
        public static final List<PutDataRequest> PUT = new ArrayList<>();

        @Implementation
        protected Task<DataItem> putDataItem(PutDataRequest request) {
            PUT.add(request);
            return Tasks.forResult(null);
        }
    }

    /** One connected watch. */
    @Implements(className = NODE_CLIENT, isInAndroidSdk = false)
    public static class NodeClient {
        @Implementation
        protected Task<List<Node>> getConnectedNodes() {
            Node watch = new Node() {
                public String getDisplayName() { return "watch"; }
                public String getId() { return "watch"; }
                public boolean isNearby() { return true; }
            };
            return Tasks.forResult(Collections.singletonList(watch));
        }
    }

    /** Keeps the messages sent: their paths and data, in order. */
    @Implements(className = MESSAGE_CLIENT, isInAndroidSdk = false)
    public static class MessageClient {
        public static final List<String> PATHS = new ArrayList<>();
        public static final List<byte[]> DATA = new ArrayList<>();

        @Implementation
        protected Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
            PATHS.add(path);
            DATA.add(data);
            return Tasks.forResult(1);
        }
    }

    /** Skips the constructor of DataEventBuffer: its DataHolder does not load on this JVM. */
    @Implements(className = EVENT_BUFFER, isInAndroidSdk = false)
    public static class EventBuffer {
        @Implementation
        protected void __constructor__(DataHolder dataHolder) {
        }
    }

    /** A message as the data layer delivers it. */
    public static MessageEvent message(String path, byte[] data) {
        return new MessageEvent() {
            public int getRequestId() { return 1; }
            public String getPath() { return path; }
            public byte[] getData() { return data; }
            public String getSourceNodeId() { return "node"; }
        };
    }

    /** An event of the given type on a data item at uri holding data, with no assets. */
    public static DataEvent event(int type, String uri, byte[] data) {
        DataItem item = new DataItem() {
            public Uri getUri() { return Uri.parse(uri); }
            public byte[] getData() { return data; }
            public Map<String, DataItemAsset> getAssets() { return Collections.emptyMap(); }
            public DataItem setData(byte[] data) { return this; }
            public DataItem freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
        return new DataEvent() {
            public int getType() { return type; }
            public DataItem getDataItem() { return item; }
            public DataEvent freeze() { return this; }
            public boolean isDataValid() { return true; }
        };
    }

    /** A buffer of events (needs the EventBuffer shadow). */
    public static DataEventBuffer buffer(DataEvent... events) {
        return new DataEventBuffer(null) {
            @Override
            public Iterator<DataEvent> iterator() {
                return Arrays.asList(events).iterator();
            }
        };
    }

    /** A buffer holding one changed data item at uri (needs the EventBuffer shadow). */
    public static DataEventBuffer changed(String uri, byte[] data) {
        return buffer(event(DataEvent.TYPE_CHANGED, uri, data));
    }
}
