package ir.lornelix.core.manager.rest;

public class RestConfig {
    /**
     * Every value here is fixed but the base URL. enableMockMode always returns false.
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
     * The API paths begin with "/", so this base URL must not end with one. The system property
     * lornelix.base_url, when set, takes the place of the default.
     */
    public static String getBaseUrl() {
        return System.getProperty("lornelix.base_url", "https://api.paygate.example");
    }
}
