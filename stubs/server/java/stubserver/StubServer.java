// Part of the stand-in for the app's backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;

/**
 * Stand-in for the app's backend: an HTTP server on loopback that answers the interfaces the app
 * calls (named in the "interface" header) from data held in memory.
 */
public final class StubServer {
    private final Store store;
    private HttpServer server;
    private String baseUrl;

    public StubServer() throws IOException {
        store = new Store();
    }

    /** Starts on 127.0.0.1 at the given port; 0 picks a free one. */
    public StubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.createContext("/recvmsg", new ChatSocket(store.chat));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return this;
    }

    public StubServer start() throws IOException {
        return start(0);
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:PORT, without a trailing slash. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public Store getStore() {
        return store;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Call call = new Call(exchange, baseUrl);
            String name = Handlers.interfaceOf(call);
            store.calls.add(name + " " + call.path);
            Handler handler = Handlers.TABLE.get(name);
            if (handler == null) {
                call.json(404, Map.of("status", -1, "errMessage", "unknown interface " + name));
            } else {
                synchronized (store) {
                    handler.handle(call, store);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    /** Starts the server and keeps it running: args[0] is the port (default 0, a free one). */
    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
