/*
 * Singleton that delivers Intents to receivers registered with an IntentFilter, matching by action
 * only. send checks the filters on the calling thread and posts each matching delivery to a
 * main-thread Handler, so onReceive runs on the main looper.
 */
package ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// 进程内广播，在主线程投递给过滤器匹配的接收者
public class LocalBroadcast {
    public static LocalBroadcast instance;
    public final Context context;
    /**
     * The concurrent map lets register and unregister run while send iterates; registering a
     * receiver again replaces its filter.
     */
    public final Map<BroadcastReceiver, IntentFilter> receivers = new ConcurrentHashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LocalBroadcast(Context context) {
        this.context = context;
    }

    public static synchronized LocalBroadcast getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcast(context.getApplicationContext());
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.put(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            receivers.remove(receiver);
        }
    }

    public void send(final Intent intent) {
        for (final Map.Entry<BroadcastReceiver, IntentFilter> entry : receivers.entrySet()) {
            // Only the action is compared; any categories, data or type in the filter play no
            // part.
            if (entry.getValue().matchAction(intent.getAction())) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again at delivery time, so a receiver unregistered between send
                        // and the posted run is skipped.
                        if (receivers.containsKey(entry.getKey())) {
                            entry.getKey().onReceive(context, intent);
                        }
                    }
                });
            }
        }
    }
}
