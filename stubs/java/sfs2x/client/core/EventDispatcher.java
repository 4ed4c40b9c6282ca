/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.core;

import android.util.Log;

import com.smartfoxserver.v2.exceptions.SFSException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps listeners per event type in copy-on-write lists and calls each in order, logging a
 * listener's SFSException and going on.
 */
public class EventDispatcher {
    private final Map<String, List<IEventListener>> listeners = new ConcurrentHashMap<>();

    public void addEventListener(String type, IEventListener listener) {
        listeners.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeEventListener(String type, IEventListener listener) {
        listeners.getOrDefault(type, Collections.emptyList()).remove(listener);
    }

    public void removeAllEventListeners() {
        listeners.clear();
    }

    public void dispatchEvent(BaseEvent event) {
        for (IEventListener listener : listeners.getOrDefault(event.getType(), Collections.emptyList())) {
            try {
                listener.dispatch(event);
            } catch (SFSException e) {
                Log.w("sfs", "listener failed on " + event.getType(), e);
            }
        }
    }
}
