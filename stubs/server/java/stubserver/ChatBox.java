// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The messages passed to users: chats between users (each open receive socket by user id, and
 * what waits for a user offline) and the operator's notices that polling clients fetch.
 */
public final class ChatBox {
    final List<Map<String, Object>> sent = new CopyOnWriteArrayList<>();
    final Map<String, List<Map<String, Object>>> waiting = new ConcurrentHashMap<>();
    final Map<String, List<OutputStream>> sockets = new ConcurrentHashMap<>();
    final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
    final List<String> connects = new CopyOnWriteArrayList<>();

    /** Every chat sent, with the ids given to its messages, in order. */
    public List<Map<String, Object>> sent() {
        return sent;
    }

    /** The query of every receive socket opened, in order (the two chat clients send different ones). */
    public List<String> connects() {
        return connects;
    }

    /** Operation notices ({id, type, title, content, city_id}); type 0 is shown to users. */
    public List<Map<String, Object>> notices() {
        return notices;
    }

    /** How many users have sent the user a chat. */
    @SuppressWarnings("unchecked")
    long contacts(String userId) {
        return sent.stream().filter(chat -> userId.equals(String.valueOf(((Map<String, Object>) chat.get("toUser")).get("id"))))
                .flatMap(chat -> ((List<Object>) chat.get("msgs")).stream())
                .map(m -> String.valueOf(((Map<String, Object>) m).get("fromUserId"))).distinct().count();
    }

    /** True while the user holds a receive socket. */
    public boolean isOnline(String userId) {
        return !sockets.getOrDefault(userId, new ArrayList<>()).isEmpty();
    }

    /** A receive socket the user opened; a user may hold several (one per client). */
    synchronized void open(String userId, String query, OutputStream out) {
        connects.add(query);
        sockets.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(out);
    }

    /** Hands the chat to the user's sockets as a script frame; kept for the offline fetch when none takes it. */
    synchronized void deliver(String userId, Map<String, Object> chat) {
        byte[] frame = ("<script>window.parent.GJ.webim.cometMgr.recvMsg(" + Json.write(chat) + ");</script>\n")
                .getBytes(StandardCharsets.UTF_8);
        boolean taken = false;
        for (OutputStream out : sockets.getOrDefault(userId, new ArrayList<>())) {
            try {
                out.write(frame);
                out.flush();
                taken = true;
            } catch (IOException e) {
                sockets.get(userId).remove(out);
            }
        }
        if (!taken) {
            waiting.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(chat);
        }
    }

    /** The chats kept for the user until acknowledged. */
    List<Map<String, Object>> pending(String userId) {
        return new ArrayList<>(waiting.getOrDefault(userId, new ArrayList<>()));
    }

    /** Drops the user's kept chats that hold any of the message ids (acknowledged or deleted). */
    @SuppressWarnings("unchecked")
    void ack(String userId, List<String> msgIds) {
        List<Map<String, Object>> list = waiting.getOrDefault(userId, new ArrayList<>());
        list.removeIf(chat -> ((List<Object>) chat.get("msgs")).stream()
                .anyMatch(m -> msgIds.contains(String.valueOf(((Map<String, Object>) m).get("id")))));
    }

    /** Closes every receive socket, as a lost connection. */
    public synchronized void dropSockets() {
        for (List<OutputStream> list : sockets.values()) {
            for (OutputStream out : list) {
                try {
                    out.close();
                } catch (IOException e) {
                    // already gone
                }
            }
        }
        sockets.clear();
    }
}
