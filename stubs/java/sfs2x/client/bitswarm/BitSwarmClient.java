/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.bitswarm;

import sfs2x.client.core.EventDispatcher;

/**
 * The socket layer, where OnError and OnDisconnect are dispatched.
 */
public class BitSwarmClient {
    private final EventDispatcher socket = new EventDispatcher();

    public EventDispatcher getSocket() {
        return socket;
    }
}
