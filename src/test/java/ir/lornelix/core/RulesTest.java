/*
 * Checks the SDK's rules without screens: price grouping, the mapping from transport errors to
 * types and messages, Gregorian to Jalali dates, and how LorneLixApi turns an HTTP answer into
 * onResponse or onFailure. The HTTP check runs its own loopback server for each request and points
 * the lornelix.base_url system property at it.
 */
package ir.lornelix.core;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ir.lornelix.core.hillarest.rest.HillaRestCallback;
import ir.lornelix.core.hillarest.rest.HillaRestResponse;
import ir.lornelix.core.hillarest.rest.type.HillaRestErrorType;
import ir.lornelix.core.manager.rest.LorneLixApi;
import ir.lornelix.core.model.ResultBaseModel;
import ir.lornelix.core.utils.HillaUtils;
import ir.lornelix.core.utils.JalaliCalenar;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void pricesAreGroupedByThousands() {
        assertEquals("5,000", HillaUtils.getPriceStandardFormat("5000"));
        assertEquals("1,234,567", HillaUtils.getPriceStandardFormat("1234567"));
        assertEquals("500", HillaUtils.getPriceStandardFormat("500"));
        // Text with a non-digit comes back unchanged, as do amounts under a thousand.
        assertEquals("12a", HillaUtils.getPriceStandardFormat("12a"));
    }

    @Test
    public void transportErrorsMapToTypesAndTheirMessages() {
        assertEquals(1, HillaUtils.getErrorType(HillaRestErrorType.Timeout));
        assertEquals(2, HillaUtils.getErrorType(HillaRestErrorType.ServerDown));
        assertEquals(8, HillaUtils.getErrorType(HillaRestErrorType.Response));
        // Any other error type maps to 0, and an unlisted number gets Unknown error.
        assertEquals(0, HillaUtils.getErrorType("something else"));
        assertEquals("The server is not reachable", HillaUtils.getErrorMessage(2));
        assertEquals("No phone number has been registered", HillaUtils.getErrorMessage(11));
        assertEquals("Unknown error", HillaUtils.getErrorMessage(99));
    }

    private static String jalali(int year, int month, int day) {
        // GregorianCalendar counts months from 0, hence month - 1; the time is set to midday.
        return new JalaliCalenar().getJalaliDate(new GregorianCalendar(year, month - 1, day, 12, 0).getTime());
    }

    @Test
    public void jalaliDatesFollowTheYearAndMonthLengths() {
        // 20 March 2024 is 1403/01/01, so the day before is the last day of 1402, whose twelfth
        // month has 29 days; 20 March 2025 is the 30th day of 1403's twelfth month.
        assertEquals("1403/01/01", jalali(2024, 3, 20));
        assertEquals("1402/12/29", jalali(2024, 3, 19));
        assertEquals("1403/12/30", jalali(2025, 3, 20));
        // Month six has 31 days, so 21 September 2024 is 1403/06/31 and the next day starts month
        // seven.
        assertEquals("1403/06/31", jalali(2024, 9, 21));
        assertEquals("1403/07/01", jalali(2024, 9, 22));
    }

    /** Sends one register request to a server that answers with the given code and text. */
    private static List<Object> answerWith(int code, String text) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // Sends the given code and the byte length of the text, then the body.
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // LorneLixApi takes its base URL from this property, so the request goes to this server.
        System.setProperty("lornelix.base_url", "http://127.0.0.1:" + server.getAddress().getPort());
        List<Object> outcome = new ArrayList<>();
        // The callback records the code and the body on a response, or only the message on a
        // failure.
        new LorneLixApi("key", null).register("cid", "uid", new HillaRestCallback<ResultBaseModel>() {
            @Override
            public void onResponse(HillaRestResponse<ResultBaseModel> response) {
                outcome.add(response.code());
                outcome.add(response.body());
            }

            @Override
            public void onFailure(Throwable t, String message) {
                outcome.add(message);
            }
        });
        try {
            // Waits for either callback; the server stops even if the wait fails.
            SdkTestBase.await(() -> !outcome.isEmpty());
        } finally {
            server.stop(0);
        }
        return outcome;
    }

    @Test
    public void everyHttpAnswerIsAResponseAndUnreadableJsonAFailure() throws Exception {
        // A 200 with valid JSON gives the code and the parsed status, whose date is 5.
        List<Object> ok = answerWith(200, "{\"status\":{\"status\":200,\"message\":\"m\",\"date\":5}}");
        assertEquals(200, ok.get(0));
        assertEquals(5, ((ResultBaseModel) ok.get(1)).getStatus().getDate());

        // A 500 with HTML still arrives as a response, with code 500 and a null body, not as a
        // failure.
        List<Object> error = answerWith(500, "<html>error</html>");
        assertEquals(500, error.get(0));
        assertNull(error.get(1));

        // A 200 whose body is not JSON goes to onFailure, with the ParseJson type as its message.
        assertEquals("[" + HillaRestErrorType.ParseJson + "]", answerWith(200, "<html>").toString());
    }
}
