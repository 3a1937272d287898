// Part of the stand-in for the app's backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * The chat's receive socket (GET /recvmsg?userid=..): answers with an endless chunked body and
 * keeps it open, so that chats sent to the user are written there as they come.
 */
final class ChatSocket implements HttpHandler {
    private final ChatBox box;

    ChatSocket(ChatBox box) {
        this.box = box;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String user = query == null ? null : query.replaceFirst("^(.*&)?userid=([^&]*).*$", "$2");
        if (user == null || user.isEmpty() || user.equals(query)) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        // the connection ends with the body: a dropped socket is a lost connection to the app
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(200, 0);
        box.open(user, query, exchange.getResponseBody());
    }
}
