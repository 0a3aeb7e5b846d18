/*
 * Process-wide owner of a cached thread pool and of each HttpURLConnection opened through open, so
 * shutdown can stop both. open registers a connection and close unregisters and disconnects it;
 * RequestManager.perform pairs them, closing in a finally block.
 */
package network;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// 请求所用的线程池和打开的连接
public class ConnectionManager {
    public static ConnectionManager instance;
    public final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * A concurrent set, so worker threads can add and remove connections while shutdown iterates
     * over it.
     */
    public final Set<HttpURLConnection> connections = ConcurrentHashMap.newKeySet();

    public static synchronized ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connections.add(connection);
        return connection;
    }

    public void close(HttpURLConnection connection) {
        connections.remove(connection);
        connection.disconnect();
    }

    // 结束线程和连接，下次 getInstance 重新创建
    public void shutdown() {
        synchronized (ConnectionManager.class) {
            // Clears the singleton only if it is still this object, so a newer instance made by
            // another caller is not dropped.
            if (instance == this) {
                instance = null;
            }
        }
        // shutdownNow interrupts worker threads and discards queued tasks; the loop then
        // disconnects the connections that are still open.
        executor.shutdownNow();
        for (HttpURLConnection connection : connections) {
            close(connection);
        }
    }
}
