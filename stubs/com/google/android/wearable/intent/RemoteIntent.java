/*
 * Stand-in for RemoteIntent of the Wear OS support library (com.google.android.support:wearable),
 * which no registry serves. The library hands an intent to the Wear OS companion on this device,
 * which opens it on the node with the given id. Here the request goes out the same way, as a
 * broadcast carrying the intent, the node id and the result receiver, for whatever on the device
 * handles remote intents.
 */
package com.google.android.wearable.intent;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;

public final class RemoteIntent {

    private static final String ACTION_REMOTE_INTENT = "com.google.android.wearable.intent.action.REMOTE_INTENT";
    private static final String EXTRA_INTENT = "com.google.android.wearable.intent.extra.INTENT";
    private static final String EXTRA_NODE_ID = "com.google.android.wearable.intent.extra.NODE_ID";
    private static final String EXTRA_RESULT_RECEIVER = "com.google.android.wearable.intent.extra.RESULT_RECEIVER";

    private RemoteIntent() {
    }

    /**
     * Asks for the intent to be started on the node with the given id. A null result receiver
     * means no answer comes back.
     */
    public static void startRemoteActivity(Context context, Intent intent, ResultReceiver resultReceiver, String nodeId) {
        Intent remote = new Intent(ACTION_REMOTE_INTENT)
                .putExtra(EXTRA_INTENT, intent)
                .putExtra(EXTRA_NODE_ID, nodeId)
                .putExtra(EXTRA_RESULT_RECEIVER, resultReceiver);
        context.sendBroadcast(remote);
    }
}
