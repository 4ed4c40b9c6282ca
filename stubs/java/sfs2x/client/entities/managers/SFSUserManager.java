/*
 * Stand-in for the SmartFox client library (not served by any registry): a small JSON-line
 * client over TCP, with only what Net calls.
 */
package sfs2x.client.entities.managers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sfs2x.client.entities.SFSUser;

public class SFSUserManager {
    private final Map<String, SFSUser> users = new ConcurrentHashMap<>();

    public void addUser(SFSUser user) {
        users.put(user.getName(), user);
    }

    public void clear() {
        users.clear();
    }

    public int getUserCount() {
        return users.size();
    }

    public boolean containsUserName(String name) {
        return users.containsKey(name);
    }
}
