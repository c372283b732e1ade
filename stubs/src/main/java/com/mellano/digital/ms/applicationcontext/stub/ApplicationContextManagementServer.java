/*
 * Stand-in for the Application Context Management service (a server): a small HTTP server on
 * loopback that serves the paths of the client kit's Feign interface from a JSON file of contexts
 * read at start, and keeps the patches and trace updates it receives.
 */
package com.mellano.digital.ms.applicationcontext.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The contexts file holds three lists of JSON objects, each with an "id": "applicationContexts"
 * (href, owner, anonymous, parameter [{name, valueType, value}], authenticated {jwtId, customerId,
 * salesChannel, roles, parameter}), "serviceContexts" (serviceName, roles) and "traceContexts"
 * (parameter). The caller's current application and trace context is the one whose id is the
 * Mellano-Context-Id header. Requests need a bearer Authorization header, which is not verified.
 * <ul>
 * <li>GET /applicationContext: the current application context</li>
 * <li>GET /applicationContext/{id}?parameterName=a&amp;parameterName=b: a context, with only the
 * named parameters when names are given</li>
 * <li>PATCH /applicationContext: applies a list of
 * {op, path, value} to the current context's parameters, path being the parameter's name; add sets
 * a parameter, replace changes the value of an existing one, remove deletes one; answers the
 * updated context</li>
 * <li>GET /serviceContext/{id}</li>
 * <li>GET /traceContext, PUT /traceContext: the current trace context, read or replaced</li>
 * </ul>
 * Errors answer {code, reason, message}.
 */
public class ApplicationContextManagementServer {

    static final String CONTEXT_ID_HEADER = "Mellano-Context-Id";

    private final ObjectMapper mapper = new ObjectMapper();
    private final Map<String, ObjectNode> applicationContexts = new HashMap<>();
    private final Map<String, ObjectNode> serviceContexts = new HashMap<>();
    private final Map<String, ObjectNode> traceContexts = new HashMap<>();
    private final Map<String, AtomicInteger> requestCounts = new ConcurrentHashMap<>();
    private final HttpServer server;

    private ApplicationContextManagementServer(InputStream contexts, int port) throws IOException {
        JsonNode root = mapper.readTree(contexts);
        load(root.path("applicationContexts"), applicationContexts);
        load(root.path("serviceContexts"), serviceContexts);
        load(root.path("traceContexts"), traceContexts);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the server on the loopback port (0 picks a free one) with the contexts read from the
     * stream.
     */
    public static ApplicationContextManagementServer start(InputStream contexts, int port) throws IOException {
        return new ApplicationContextManagementServer(contexts, port);
    }

    /**
     * Arguments: the contexts file and the port (default 8089).
     */
    public static void main(String[] args) throws IOException {
        try (InputStream contexts = Files.newInputStream(Path.of(args[0]))) {
            ApplicationContextManagementServer server = start(contexts, args.length > 1 ? Integer.parseInt(args[1]) : 8089);
            System.out.println("Application Context Management stand-in at " + server.getUrl());
        }
    }

    public String getUrl() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    /**
     * How many requests came for the method and path (without query), e.g. "GET /serviceContext/s1".
     */
    public int requestCount(String methodAndPath) {
        return requestCounts.getOrDefault(methodAndPath, new AtomicInteger()).get();
    }

    public void stop() {
        server.stop(0);
    }

    private void load(JsonNode list, Map<String, ObjectNode> contexts) {
        list.forEach(context -> contexts.put(context.path("id").asText(), (ObjectNode) context));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        requestCounts.computeIfAbsent(method + " " + path, key -> new AtomicInteger()).incrementAndGet();
        try {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            if (authorization == null || !authorization.startsWith("Bearer ")) {
                throw new Failure(401, "Unauthorized", "A bearer Authorization header is required");
            }
            respond(exchange, 200, answer(exchange, method, path));
        } catch (Failure failure) {
            ObjectNode error = mapper.createObjectNode().put("code", failure.status).put("reason", failure.reason)
                    .put("message", failure.getMessage());
            respond(exchange, failure.status, error);
        }
    }

    private JsonNode answer(HttpExchange exchange, String method, String path) throws IOException, Failure {
        String contextId = exchange.getRequestHeaders().getFirst(CONTEXT_ID_HEADER);
        String[] parts = path.substring(1).split("/");
        String route = method + " /" + parts[0] + (parts.length > 1 ? "/{id}" : "");
        switch (route) {
            case "GET /applicationContext":
                return find(applicationContexts, contextId, "application context");
            case "GET /applicationContext/{id}":
                return withParameters(find(applicationContexts, parts[1], "application context"),
                        queryValues(exchange, "parameterName"));
            case "PATCH /applicationContext":
                ObjectNode updated = patch(find(applicationContexts, contextId, "application context").deepCopy(),
                        mapper.readTree(exchange.getRequestBody()));
                applicationContexts.put(contextId, updated);
                return updated;
            case "GET /serviceContext/{id}":
                return find(serviceContexts, parts[1], "service context");
            case "GET /traceContext":
                return find(traceContexts, contextId, "trace context");
            case "PUT /traceContext":
                if (contextId == null) {
                    throw new Failure(404, "Not Found", "No current context");
                }
                ObjectNode trace = mapper.createObjectNode().put("id", contextId);
                trace.set("parameter", mapper.readTree(exchange.getRequestBody()).path("parameter"));
                traceContexts.put(contextId, trace);
                return trace;
            default:
                throw new Failure(404, "Not Found", "No operation " + method + " " + path);
        }
    }

    private ObjectNode find(Map<String, ObjectNode> contexts, String id, String kind) throws Failure {
        ObjectNode context = id == null ? null : contexts.get(id);
        if (context == null) {
            throw new Failure(404, "Not Found", "No " + kind + " " + id);
        }
        return context;
    }

    private JsonNode withParameters(ObjectNode context, List<String> names) {
        if (names.isEmpty()) {
            return context;
        }
        ObjectNode filtered = context.deepCopy();
        ArrayNode parameters = filtered.putArray("parameter");
        context.path("parameter").forEach(parameter -> {
            if (names.contains(parameter.path("name").asText())) {
                parameters.add(parameter);
            }
        });
        return filtered;
    }

    private ObjectNode patch(ObjectNode context, JsonNode patches) throws Failure {
        ArrayNode parameters = context.withArray("parameter");
        for (JsonNode patch : patches) {
            String op = patch.path("op").asText();
            String name = patch.path("path").asText();
            int index = indexOf(parameters, name);
            if (index < 0 && !"add".equals(op)) {
                throw new Failure(400, "Bad Request", "No parameter " + name + " to " + op);
            }
            switch (op) {
                case "add":
                    if (index < 0) {
                        parameters.addObject().put("name", name).put("valueType", valueType(patch.path("value")));
                        index = parameters.size() - 1;
                    }
                    ((ObjectNode) parameters.get(index)).set("value", patch.path("value"));
                    break;
                case "replace":
                    ((ObjectNode) parameters.get(index)).set("value", patch.path("value"));
                    break;
                case "remove":
                    parameters.remove(index);
                    break;
                default:
                    throw new Failure(400, "Bad Request", "Unknown op " + op);
            }
        }
        return context;
    }

    private static int indexOf(ArrayNode parameters, String name) {
        for (int i = 0; i < parameters.size(); i++) {
            if (name.equals(parameters.get(i).path("name").asText())) {
                return i;
            }
        }
        return -1;
    }

    private static String valueType(JsonNode value) {
        return value.isTextual() ? "String" : value.isNumber() ? "Number" : value.isBoolean() ? "Boolean" : "Object";
    }

    private static List<String> queryValues(HttpExchange exchange, String name) {
        List<String> values = new ArrayList<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                String[] nameAndValue = pair.split("=", 2);
                if (nameAndValue.length == 2 && name.equals(nameAndValue[0])) {
                    values.add(URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    private void respond(HttpExchange exchange, int status, JsonNode body) throws IOException {
        byte[] bytes = mapper.writeValueAsBytes(body);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Failure extends Exception {
        final int status;
        final String reason;

        Failure(int status, String reason, String message) {
            super(message);
            this.status = status;
            this.reason = reason;
        }
    }
}
