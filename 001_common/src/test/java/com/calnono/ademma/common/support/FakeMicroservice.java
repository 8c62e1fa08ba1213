/*
 * Runs a JDK HttpServer on a localhost port the system picks, answers each request by its path
 * from a map of reply functions, and records every request it gets. Tests register replies with
 * reply, build addresses from url, and read requests back with received. Paths with no reply get
 * 404 with an empty body. The map and list are concurrent types because the server's thread writes
 * them while the test thread reads them.
 */
package com.calnono.ademma.common.support;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * A microservice on a free localhost port that answers by path and records what it receives.
 */
public class FakeMicroservice {

    /**
     * Keeps the exchange's header object, and header returns the first value for a name.
     */
    public record Received(String method, String uri, Headers headers, String body) {

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    public record Reply(int status, String body) {
    }

    private final HttpServer server;
    /**
     * Keyed by path without the query string, and a later reply for the same path replaces the
     * earlier one.
     */
    private final Map<String, Function<Received, Reply>> replies = new ConcurrentHashMap<>();
    /**
     * Holds every request in arrival order, including those to paths with no reply.
     */
    private final List<Received> received = new CopyOnWriteArrayList<>();

    public FakeMicroservice() {
        try {
            // Port 0 lets the system pick a free port, and a backlog of 0 leaves the queue size to
            // the system.
            server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            // The body is read in full before replying, and the recorded URI keeps its query
            // string.
            Received request = new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            received.add(request);
            // getPath drops the query string, so reply lookup ignores it even though received
            // matches on the full URI.
            Reply reply = replies.getOrDefault(exchange.getRequestURI().getPath(), r -> new Reply(404, "")).apply(request);
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            // -1 tells the server there is no body, as with the default 404 reply. Otherwise the
            // length is fixed in advance, so the write below must send exactly those bytes.
            exchange.sendResponseHeaders(reply.status(), body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Started in the constructor, so url can be used as soon as the object exists.
        server.start();
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort();
    }

    public void reply(String path, int status, String body) {
        replies.put(path, request -> new Reply(status, body));
    }

    public void reply(String path, Function<Received, Reply> reply) {
        replies.put(path, reply);
    }

    /** Requests received so far whose URI starts with the prefix, in order. */
    public List<Received> received(String uriPrefix) {
        // A prefix match, so "/verbs/7" would also match "/verbs/70".
        return received.stream().filter(r -> r.uri().startsWith(uriPrefix)).collect(Collectors.toList());
    }

    /** An address on which nothing listens, so connections are refused. */
    public static String refusingUrl() {
        // The socket takes a free port and releases it on close, so the returned address normally
        // has no listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
