/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.requests;

public class LogoutRequest extends BaseRequest {
    public LogoutRequest() {
        super("logout");
    }
}
