package ir.lornelix.core.manager.rest;

import java.util.HashMap;

/**
 * The headers sent with every request: the api key and the JSON content type.
 */
public class LorneLixHeadersApi extends HashMap<String, String> {

    public LorneLixHeadersApi(String apiKey) {
        put(RestConfig.getApiKeyHeader(), apiKey);
        put(RestConfig.getContentTypeKeyHeader(), RestConfig.getContentTypeValueHeader());
    }
}
