package info.zalrivo.net.entity;

public class ApiConfig {

    /**
     * Ends with a slash, and the relative paths below have no leading slash, so joining them gives
     * a single separator.
     */
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";

}
