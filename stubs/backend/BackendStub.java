package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend server, which can't be had here: a small HTTP server on this
 * machine (JDK httpserver) that keeps its data in memory. It takes JSON bodies and answers JSON;
 * a refusal is an HTTP 400 with {"message": ...}.
 * <ul>
 * <li>POST /line_number {"device_id", "line_number"}: records the device's line number and
 * answers with what it recorded; a malformed number is refused.</li>
 * <li>POST /verification/request {"line_number"}: issues a pin for the line number. The text
 * message that would carry it is logged and kept in {@link #sentMessages}.</li>
 * <li>POST /verification/validate {"line_number", "pin"}: accepts the pin issued for that line
 * number only, and answers with a verification id.</li>
 * <li>POST /deductible {}: answers with data/deductible.json, {"deductibles": {event id: amount}}.</li>
 * <li>POST /policy_documents {"policy_name"}: answers {"document": "documents/&lt;name&gt;.pdf"} when
 * data/documents holds that file, else {"document": "none"}.</li>
 * <li>GET /documents/&lt;name&gt;.pdf: the PDF from data/documents.</li>
 * </ul>
 * The data files are read from stubs/backend/data of the directory it runs in (the project's).
 */
public final class BackendStub {
    public static final int PIN_LENGTH = 6;
    private static final File DATA = new File("stubs/backend/data");

    private final HttpServer server;
    private final Map<String, String> lineNumbers = new ConcurrentHashMap<>();
    private final Map<String, String> pins = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    /**
     * The text messages the stand-in "sent": "<line number>: <text>".
     */
    public final List<String> sentMessages = new ArrayList<>();

    private BackendStub(HttpServer server) {
        this.server = server;
        server.createContext("/line_number", new JsonHandler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException, Refusal {
                String number = lineNumber(request);
                lineNumbers.put(request.getString("device_id"), number);
                return new JSONObject().put("line_number", lineNumbers.get(request.getString("device_id")));
            }
        });
        server.createContext("/verification/request", new JsonHandler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException, Refusal {
                String number = lineNumber(request);
                StringBuilder pin = new StringBuilder();
                for (int i = 0; i < PIN_LENGTH; i++) {
                    pin.append(random.nextInt(10));
                }
                pins.put(number, pin.toString());
                String message = number + ": Your verification PIN is " + pin;
                synchronized (sentMessages) {
                    sentMessages.add(message);
                }
                System.out.println("[backend stub] text message to " + message);
                return new JSONObject();
            }
        });
        server.createContext("/verification/validate", new JsonHandler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException, Refusal {
                String number = lineNumber(request);
                if (!request.optString("pin").equals(pins.get(number))) {
                    throw new Refusal("The PIN is not correct.");
                }
                pins.remove(number);
                return new JSONObject().put("id", UUID.randomUUID().toString());
            }
        });
        server.createContext("/deductible", new JsonHandler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException, IOException {
                return new JSONObject(new String(Files.readAllBytes(new File(DATA, "deductible.json").toPath()),
                        StandardCharsets.UTF_8));
            }
        });
        server.createContext("/policy_documents", new JsonHandler() {
            @Override
            JSONObject answer(JSONObject request) throws JSONException {
                String file = request.optString("policy_name") + ".pdf";
                return new JSONObject().put("document", isDocument(file) ? "documents/" + file : "none");
            }
        });
        server.createContext("/documents/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String file = exchange.getRequestURI().getPath().substring("/documents/".length());
                if (!isDocument(file)) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] bytes = Files.readAllBytes(new File(DATA, "documents/" + file).toPath());
                exchange.getResponseHeaders().set("Content-Type", "application/pdf");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    /**
     * A PDF file name (no path) that data/documents holds.
     */
    private static boolean isDocument(String file) {
        return file.matches("[\\w-]+\\.pdf") && new File(DATA, "documents/" + file).isFile();
    }

    /**
     * Starts the stand-in on the loopback interface; port 0 picks a free one.
     */
    public static BackendStub start(int port) throws IOException {
        BackendStub stub = new BackendStub(HttpServer.create(new InetSocketAddress("localhost", port), 0));
        stub.server.start();
        return stub;
    }

    public String getUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * A 10-digit line number, or 11 digits with a leading 1.
     */
    private static String lineNumber(JSONObject request) throws Refusal {
        String number = request.optString("line_number");
        if (!number.matches("1?\\d{10}")) {
            throw new Refusal("Not a valid line number: " + number);
        }
        return number;
    }

    private static final class Refusal extends Exception {
        Refusal(String message) {
            super(message);
        }
    }

    private abstract static class JsonHandler implements HttpHandler {
        abstract JSONObject answer(JSONObject request) throws JSONException, Refusal, IOException;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            int status = 200;
            String body;
            try {
                body = answer(new JSONObject(read(exchange.getRequestBody()))).toString();
            } catch (JSONException | Refusal e) {
                status = 400;
                body = "{\"message\":" + JSONObject.quote(e.getMessage()) + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
