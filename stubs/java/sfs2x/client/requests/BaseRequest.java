/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.requests;

import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * A request is one JSON line; "t" names its type.
 */
public abstract class BaseRequest {
    protected final ISFSObject message = new SFSObject();

    protected BaseRequest(String type) {
        message.putUtfString("t", type);
    }

    public String toJson() {
        return message.toJson();
    }
}
