package watch.richface.shared.connection;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Sends data maps over the Wearable data layer: as data items (synced to every node) or as
 * messages to each connected node. Sends are asynchronous; a failed send is logged only.
 */
public class WearConnectionHelper {

    private static final String TAG = "WearConnectionHelper";

    // The longest getAllNodes waits for the node list.
    private static final long NODES_TIMEOUT_SECONDS = 5;

    private static WearConnectionHelper instanceTrue;
    private static WearConnectionHelper instanceFalse;

    private final boolean flag;

    private WearConnectionHelper(boolean flag) {
        this.flag = flag;
    }

    /**
     * One instance is kept for each flag; the flag only names the instance in the log.
     */
    public static synchronized WearConnectionHelper getInstance(boolean flag) {
        if (flag) {
            if (instanceTrue == null) {
                instanceTrue = new WearConnectionHelper(true);
            }
            return instanceTrue;
        }
        if (instanceFalse == null) {
            instanceFalse = new WearConnectionHelper(false);
        }
        return instanceFalse;
    }

    /**
     * Puts the map as an urgent data item on the path.
     */
    public void sendDataMapAsync(Context context, DataMap dataMap, final String path) {
        PutDataMapRequest putDataMapRequest = PutDataMapRequest.create(path);
        putDataMapRequest.getDataMap().putAll(dataMap);
        PutDataRequest request = putDataMapRequest.asPutDataRequest().setUrgent();

        Wearable.getDataClient(context).putDataItem(request)
                .addOnSuccessListener(new OnSuccessListener<DataItem>() {
                    @Override
                    public void onSuccess(DataItem dataItem) {
                        Log.d(TAG, "sendDataMapAsync: put " + path + " [" + flag + "]");
                    }
                })
                .addOnFailureListener(logFailure("sendDataMapAsync " + path));
    }

    /**
     * Sends the map's bytes as a message on the path to every connected node.
     */
    public void sendMessageAsync(Context context, DataMap dataMap, final String path) {
        final byte[] data = dataMap.toByteArray();
        final MessageClient messageClient = Wearable.getMessageClient(context);

        Wearable.getNodeClient(context).getConnectedNodes()
                .addOnSuccessListener(new OnSuccessListener<List<Node>>() {
                    @Override
                    public void onSuccess(List<Node> nodes) {
                        for (Node node : nodes) {
                            messageClient.sendMessage(node.getId(), path, data)
                                    .addOnFailureListener(logFailure("sendMessageAsync " + path + " to " + node.getId()));
                        }
                    }
                })
                .addOnFailureListener(logFailure("sendMessageAsync " + path));
    }

    /**
     * Blocking: must not run on the main thread. Returns the connected nodes, or null when they
     * could not be had within the wait.
     */
    public Set<Node> getAllNodes(Context context) {
        try {
            List<Node> nodes = Tasks.await(Wearable.getNodeClient(context).getConnectedNodes(),
                    NODES_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            return new HashSet<>(nodes);
        } catch (ExecutionException | InterruptedException | TimeoutException e) {
            Log.w(TAG, "getAllNodes: failed [" + flag + "]", e);
            return null;
        }
    }

    private OnFailureListener logFailure(final String what) {
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.w(TAG, what + " failed [" + flag + "]", e);
            }
        };
    }
}
