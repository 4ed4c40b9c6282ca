/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.entities;

import java.util.HashMap;
import java.util.Map;

public class SFSUser {
    private final String name;
    private final Map<String, Object> properties = new HashMap<>();

    public SFSUser(int id, String name) {
        this.name = name;
        properties.put("id", id);
        properties.put("name", name);
    }

    public String getName() {
        return name;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
