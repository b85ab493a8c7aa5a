package ir.lornelix.core.manager.rest;

public class RestConfig {
    /**
     * Every value here is fixed. enableMockMode always returns false.
     */
    public static String getApiKeyHeader() {
        return "api-key";
    }

    public static boolean enableMockMode() {
        return false;
    }

    public static String getContentTypeValueHeader() {
        return "application/json";
    }

    public static String getContentTypeKeyHeader() {
        return "Content-Type";
    }

    /**
     * The API paths begin with "/", so this base URL must not end with one.
     */
    public static String getBaseUrl() {
        return "https://api.paygate.example";
    }
}
