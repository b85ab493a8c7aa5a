/*
 * Answers the SDK's HTTP calls on the loopback address from maps held in this object, handling one
 * request at a time through the synchronized handle, so nothing survives stop() or a new instance.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN, not the real payment server: a small HTTP server on 127.0.0.1 that answers every
 * request the SDK sends, in the JSON shape its models read, from what earlier requests left here.
 * Transactions and paymans stay unpaid until a test's own call to {@link #markPaid} marks them;
 * the SMS codes it issues are read only by a test's own call ({@link #codes}).
 * Run alone with {@code java stubs/LorneLixStandIn.java <port>}; point the SDK at it with the
 * system property lornelix.base_url.
 */
public class LorneLixStandIn {
    private final HttpServer server;
    private final String baseUrl;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final Set<String> paid = new HashSet<>();
    /** What the SDK sent: each request's path and query, the transactions, paymans and tracks. */
    public final Map<String, Map<String, Object>> transactions = new HashMap<>();
    public final Map<String, List<Map<String, Object>>> paymans = new HashMap<>();
    public final List<String> requests = new ArrayList<>();
    public final List<Map<String, Object>> tracks = new ArrayList<>();
    /** The codes sent by SMS: by phone number for OTP, by request id for unsubscribe. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> otpTokens = new HashMap<>();
    private final Map<String, String> vasTokens = new HashMap<>();
    private final Map<String, Integer> vasStates = new HashMap<>();
    private final Map<String, String> unsubscribeRequests = new HashMap<>();
    private final Random random = new Random();
    /** The payment methods that send offers; a test may switch direct debit off. */
    public boolean directDebitEnabled = true;
    /** How long a sent code lasts, and whether v4 answers carry the server's time; a test may change both. */
    public long codeLifetimeSeconds = 120;
    public boolean sendsTimestamp = true;

    public LorneLixStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        LorneLixStandIn standIn = new LorneLixStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 8765).start();
        System.out.println("LorneLix stand-in listening on " + standIn.baseUrl());
    }

    public LorneLixStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The test's own switch: the transaction (payment or direct debit) counts as paid. */
    public synchronized void markPaid(String transactionId) {
        paid.add(transactionId);
    }

    @SuppressWarnings("unchecked")
    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        requests.add(path + (query.isEmpty() ? "" : " " + query));
        if (path.startsWith("/pay/") || path.startsWith("/payman/")) {
            send(exchange, 200, "text/html", "<html><body><h3>Stand-in gateway page</h3>" + path + "</body></html>");
            return;
        }
        String apiKey = exchange.getRequestHeaders().getFirst("api-key");
        if (apiKey == null || apiKey.isEmpty()) {
            Map<String, Object> refused = status(401, "api-key header is missing");
            ((Map<String, Object>) refused.get("status")).put("code", 401);
            send(exchange, 401, "application/json", Json.write(refused));
            return;
        }
        Object parsed = Json.parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        @SuppressWarnings("unchecked")
        Map<String, Object> body = parsed instanceof Map ? (Map<String, Object>) parsed : new HashMap<>();
        Map<String, Object> answer;
        switch (path) {
            case "/sdk/v3/register":
                answer = status(200, "registered");
                break;
            case "/sdk/v3/tracker":
                answer = tracker(body);
                break;
            case "/sdk/v3/send":
                answer = sendTransaction(body, query);
                break;
            case "/sdk/v3/verify":
                answer = verify(body);
                break;
            case "/sdk/v3/directdebit":
                answer = directDebit(body, query);
                break;
            case "/sdk/v4/otp":
                answer = otp(body, query.get("action"));
                break;
            case "/sdk/v4/vdd":
                answer = vdd(body, query.get("action"));
                break;
            case "/sdk/v4/report":
                answer = report(body);
                break;
            default:
                send(exchange, 404, "application/json", Json.write(status(404, "unknown path " + path)));
                return;
        }
        send(exchange, 200, "application/json", Json.write(answer));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> tracker(Map<String, Object> body) {
        Object list = body.get("tracks");
        if (list instanceof List) {
            for (Object track : (List<Object>) list) {
                tracks.add((Map<String, Object>) track);
            }
        }
        return status(200, "tracked");
    }

    private Map<String, Object> sendTransaction(Map<String, Object> body, Map<String, String> query) {
        String id = String.valueOf(ids.incrementAndGet());
        Map<String, Object> tx = new LinkedHashMap<>();
        tx.put("transaction_id", id);
        tx.put("transaction_url", baseUrl + "/pay/" + id);
        tx.put("terminal_title", "Stand-in shop");
        tx.put("terminal_id", "T-1001");
        tx.put("amount", number(body.get("amount")));
        tx.put("mobile", body.get("mobile"));
        tx.put("wage", "0");
        tx.put("description", body.get("description"));
        tx.put("mpl", false);
        tx.put("ipg", true);
        tx.put("wallet", false);
        tx.put("directdebit", directDebitEnabled);
        transactions.put(id, tx);
        tx.put("order_id", number(body.get("order_id")));
        tx.put("uid", query.get("uid"));
        tx.put("cid", query.get("cid"));
        Map<String, Object> answer = status(200, "sent");
        answer.put("result_transaction_send", tx);
        return answer;
    }

    private Map<String, Object> verify(Map<String, Object> body) {
        Map<String, Object> tx = transactions.get(String.valueOf(body.get("transaction_id")));
        if (tx == null) {
            return status(404, "no such transaction");
        }
        boolean isPaid = paid.contains(tx.get("transaction_id"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("transaction_id", tx.get("transaction_id"));
        result.put("order_id", tx.get("order_id"));
        result.put("card", isPaid ? "6037-99**-****-1234" : "");
        result.put("terminal", terminal());
        result.put("bank", banks().get(0));
        result.put("status", isPaid);
        // The SDK reads 500 as a verified payment.
        Map<String, Object> answer = isPaid ? status(500, "paid") : status(402, "transaction is not paid");
        answer.put("result_transaction_verify", result);
        return answer;
    }

    private Map<String, Object> directDebit(Map<String, Object> body, Map<String, String> query) {
        String uid = query.get("uid");
        List<Map<String, Object>> list = paymans.computeIfAbsent(uid, k -> new ArrayList<>());
        Map<String, Object> answer = status(200, "ok");
        switch (String.valueOf(query.get("action"))) {
            case "bank_list":
                answer.put("result_directdebit_bank_list", banks());
                return answer;
            case "list":
                answer.put("result_directdebit_payman_list", list);
                return answer;
            case "create":
                String code = "PM" + ids.incrementAndGet();
                Map<String, Object> payman = new LinkedHashMap<>();
                payman.put("trace_id", "TR" + code);
                payman.put("amount", "500000");
                payman.put("daily", integer(body.get("daily_count")));
                payman.put("monthly", integer(body.get("monthly_count")));
                payman.put("date_start", integer(body.get("date_start")));
                payman.put("date_end", integer(body.get("date_end")));
                payman.put("payman_code", code);
                payman.put("bank", bank(String.valueOf(body.get("bank"))));
                payman.put("payman_id", String.valueOf(ids.incrementAndGet()));
                payman.put("status", true);
                list.add(payman);
                Map<String, Object> created = new LinkedHashMap<>();
                created.put("payman_code", code);
                created.put("payman_url", baseUrl + "/payman/" + code);
                answer.put("result_directdebit_payman_create", created);
                return answer;
            case "pay":
                Map<String, Object> tx = transactions.get(String.valueOf(body.get("transaction_id")));
                Map<String, Object> used = null;
                for (Map<String, Object> p : list) {
                    if (p.get("payman_id").equals(body.get("payman_id"))) {
                        used = p;
                    }
                }
                if (tx == null || used == null) {
                    return status(404, "no such transaction or payman");
                }
                boolean isPaid = paid.contains(tx.get("transaction_id"));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("transaction_id", tx.get("transaction_id"));
                result.put("order_id", tx.get("order_id"));
                result.put("transaction_amount", tx.get("amount"));
                result.put("terminal", terminal());
                result.put("bank", used.get("bank"));
                result.put("status", isPaid);
                answer = isPaid ? status(500, "paid") : status(402, "payment was not made");
                answer.put("result_directdebit_pay", result);
                return answer;
            default:
                return status(400, "unknown action");
        }
    }

    private Map<String, Object> otp(Map<String, Object> body, String action) {
        String phone = String.valueOf(body.get("phoneNumber"));
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        if ("send".equals(action)) {
            codes.put(phone, String.format("%04d", random.nextInt(10000)));
            otpTokens.put(phone, "otp-" + ids.incrementAndGet());
            data.put("token", otpTokens.get(phone));
            data.put("expiresAt", (System.currentTimeMillis() / 1000 + codeLifetimeSeconds) * 1000);
            data.put("resendSeconds", 30);
            answer.put("data", data);
            answer.put("error", v4Status(200, "code sent"));
        } else if (codes.containsKey(phone) && codes.get(phone).equals(body.get("code"))
                && otpTokens.get(phone).equals(body.get("token"))) {
            codes.remove(phone);
            vasTokens.put(phone, "vas-" + ids.incrementAndGet());
            data.put("token", vasTokens.get(phone));
            answer.put("data", data);
        } else {
            answer.put("error", v4Status(401, "The code is not correct"));
        }
        return answer;
    }

    private Map<String, Object> vdd(Map<String, Object> body, String action) {
        String phone = String.valueOf(body.get("phoneNumber"));
        boolean known = vasTokens.containsKey(phone) && vasTokens.get(phone).equals(body.get("vasToken"));
        Map<String, Object> answer = new LinkedHashMap<>();
        Map<String, Object> data = new LinkedHashMap<>();
        switch (String.valueOf(action)) {
            case "terminal_info":
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("title", "Stand-in daily news");
                info.put("bankSelectionLabel", "Pay from");
                info.put("formTitle", "Stand-in subscription");
                info.put("infoText", "About this service");
                info.put("infoUrl", baseUrl + "/vas/info");
                info.put("price", "5,000");
                answer.put("banks", banks());
                answer.put("serviceInfo", info);
                return answer;
            case "create":
                if (!known) {
                    answer.put("error", v4Status(403, "unknown phone number or token"));
                    return answer;
                }
                vasStates.put(phone, 0);
                Map<String, Object> debitInfo = new LinkedHashMap<>();
                debitInfo.put("url", baseUrl + "/payman/vas-" + ids.incrementAndGet());
                answer.put("error", v4Status(234, "open the direct debit page"));
                answer.put("debitInfo", debitInfo);
                return answer;
            case "unsubscribe":
                if (!known) {
                    answer.put("status", v4Status(403, "unknown phone number or token"));
                    return answer;
                }
                String requestId = "rq-" + ids.incrementAndGet();
                codes.put(requestId, String.format("%04d", random.nextInt(10000)));
                unsubscribeRequests.put(requestId, phone);
                data.put("requestId", requestId);
                data.put("expireTime", (System.currentTimeMillis() / 1000 + codeLifetimeSeconds) * 1000);
                data.put("resendTime", 30);
                answer.put("data", data);
                answer.put("status", v4Status(200, "code sent"));
                return answer;
            case "unsubscribe_confirm":
                String token = String.valueOf(body.get("token"));
                if (codes.containsKey(token) && codes.get(token).equals(body.get("code")) && phone.equals(unsubscribeRequests.get(token))) {
                    codes.remove(token);
                    vasStates.put(phone, 1);
                    answer.put("status", v4Status(200, "unsubscribed"));
                } else {
                    answer.put("status", v4Status(401, "The code is not correct"));
                }
                return answer;
            case "active_user":
                data.put("state", vasStates.getOrDefault(phone, 1));
                answer.put("data", data);
                answer.put("status", v4Status(200, "ok"));
                return answer;
            default:
                answer.put("status", v4Status(400, "unknown action"));
                return answer;
        }
    }

    /** The paid transactions sent from the device (cid) in the request. */
    private Map<String, Object> report(Map<String, Object> body) {
        String cid = body.get("cid") == null ? "" : String.valueOf(body.get("cid"));
        int count = 0;
        long amount = 0;
        for (Map<String, Object> tx : transactions.values()) {
            if (cid.equals(tx.get("cid")) && paid.contains(tx.get("transaction_id"))) {
                count++;
                amount += Long.parseLong((String) tx.get("amount"));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cid", cid);
        data.put("count", count);
        data.put("amount", amount);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("data", data);
        answer.put("status", v4Status(200, "ok"));
        return answer;
    }

    private Map<String, Object> v4Status(int code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("code", code);
        status.put("message", message);
        if (sendsTimestamp) {
            status.put("timestamp", System.currentTimeMillis() / 1000);
        }
        return status;
    }

    private static Map<String, Object> terminal() {
        Map<String, Object> terminal = new LinkedHashMap<>();
        terminal.put("title", "Stand-in shop");
        terminal.put("id", "T-1001");
        return terminal;
    }

    private static List<Map<String, Object>> banks() {
        List<Map<String, Object>> banks = new ArrayList<>();
        banks.add(bank("1"));
        banks.add(bank("2"));
        return banks;
    }

    private static Map<String, Object> bank(String id) {
        Map<String, Object> bank = new LinkedHashMap<>();
        bank.put("id", id);
        bank.put("title", "Stand-in bank " + id);
        bank.put("image", "bank_" + id);
        bank.put("code", "0" + id);
        return bank;
    }

    private static Map<String, Object> status(int code, String message) {
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", code);
        status.put("message", message);
        status.put("date", System.currentTimeMillis() / 1000);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        return answer;
    }

    private static String number(Object value) {
        return value instanceof Double ? String.valueOf(((Double) value).longValue()) : String.valueOf(value);
    }

    private static long integer(Object value) {
        try {
            return Long.parseLong(number(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Just enough JSON for the SDK's bodies: objects, arrays, strings, numbers, booleans, null. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            return text == null || text.trim().isEmpty() ? null : new Json(text).value();
        }

        private Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                while (next() != '}') {
                    String key = string();
                    next();
                    i++;
                    map.put(key, value());
                    if (next() == ',') {
                        i++;
                    }
                }
                i++;
                return map;
            } else if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                while (next() != ']') {
                    list.add(value());
                    if (next() == ',') {
                        i++;
                    }
                }
                i++;
                return list;
            } else if (c == '"') {
                return string();
            }
            int start = i;
            while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
                i++;
            }
            String word = s.substring(start, i);
            if (word.equals("true") || word.equals("false")) {
                return Boolean.valueOf(word);
            }
            return word.equals("null") ? null : Double.valueOf(word);
        }

        private char next() {
            skip();
            return s.charAt(i);
        }

        private void skip() {
            while (Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            i++;
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    c = s.charAt(i++);
                    // A \r, \b or \f escape yields the plain letter here, while JSON reads each of
                    // them as a control character.
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if (c == 'n') {
                        c = '\n';
                    } else if (c == 't') {
                        c = '\t';
                    }
                }
                out.append(c);
            }
            i++;
            return out.toString();
        }

        @SuppressWarnings("unchecked")
        static String write(Object value) {
            if (value instanceof Map) {
                StringBuilder out = new StringBuilder("{");
                for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(e.getKey())).append(':').append(write(e.getValue()));
                }
                return out.append('}').toString();
            } else if (value instanceof List) {
                StringBuilder out = new StringBuilder("[");
                for (Object item : (List<Object>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            } else if (value instanceof String) {
                // Only backslash, quote and newline are escaped. JSON also requires a tab,
                // carriage return or other control character inside a string to be escaped, but
                // this writer leaves them raw.
                return '"' + ((String) value).replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
            }
            return String.valueOf(value);
        }
    }
}
