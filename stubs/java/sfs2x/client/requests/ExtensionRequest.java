/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;

public class ExtensionRequest extends BaseRequest {
    public ExtensionRequest(String extCmd, ISFSObject params) {
        super("extension");
        message.putUtfString("cmd", extCmd);
        message.putSFSObject("params", params);
    }
}
