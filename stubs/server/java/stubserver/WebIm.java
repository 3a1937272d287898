// Part of the stand-in for the app's backend.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The chat server's HTTP part (index.php?op=..): sendmsg gives the chat's messages ids, names its
 * sender and its post's title and owner as stored, and hands it to the receiver (toUser);
 * getnotrecvmsgs answers the chats kept for the user while offline, until ackRecvMsg or delmsgs
 * names their message ids. Answers {errorno, data} with data also under params.
 */
@SuppressWarnings("unchecked")
final class WebIm implements Handler {
    @Override
    public void handle(Call call, Store store) throws IOException {
        String op = String.valueOf(call.param("op"));
        String user = call.param("userId");
        ChatBox box = store.chat;
        if (op.equals("sendmsg")) {
            Object parsed = Json.parse(new String(call.body, StandardCharsets.UTF_8));
            Map<String, Object> chat = parsed instanceof Map ? (Map<String, Object>) parsed : null;
            Map<String, Object> to = chat == null ? null : (Map<String, Object>) chat.get("toUser");
            List<Object> msgs = chat == null ? null : (List<Object>) chat.get("msgs");
            if (to == null || to.get("id") == null || msgs == null || msgs.isEmpty()) {
                answer(call, 1, "no receiver or message", null);
                return;
            }
            for (Object o : msgs) {
                Map<String, Object> msg = (Map<String, Object>) o;
                long id = store.next();
                msg.put("id", id);
                msg.put("msgId", id);
                msg.putIfAbsent("fromUserId", user);
                msg.putIfAbsent("updateTime", System.currentTimeMillis() / 1000);
            }
            Map<String, Object> from = (Map<String, Object>) chat.get("fromUser");
            Map<String, Object> sender = from == null ? null : store.findUser("LoginId", String.valueOf(from.get("id")));
            if (sender != null) {
                from.putIfAbsent("name", sender.get("LoginName"));
            }
            Map<String, Object> about = (Map<String, Object>) chat.get("post");
            Map<String, Object> post = about == null ? null : store.findPost(String.valueOf(about.get("id")).split("_")[0]);
            if (post != null) {
                about.putIfAbsent("title", post.get("title"));
                about.putIfAbsent("userId", post.get("user_id"));
            }
            box.sent.add(chat);
            box.deliver(String.valueOf(to.get("id")), chat);
            answer(call, 0, "", chat);
        } else if (op.equals("getnotrecvmsgs")) {
            answer(call, 0, "", box.pending(user));
        } else if (op.equals("delmsgs") || op.equals("ackRecvMsg")) {
            String ids = call.param("msgIds") != null ? call.param("msgIds") : String.valueOf(call.param("msgId"));
            box.ack(user, List.of(ids.split(",")));
            answer(call, 0, "", new ArrayList<>());
        } else {
            answer(call, 1, "unknown op " + op, null);
        }
    }

    private static void answer(Call call, int errorno, String message, Object data) throws IOException {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("errorno", errorno);
        out.put("errormsg", message);
        out.put("data", data);
        out.put("params", data == null ? null : Map.of("data", data));
        call.json(200, out);
    }
}
