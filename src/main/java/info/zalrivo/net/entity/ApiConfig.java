package info.zalrivo.net.entity;

public class ApiConfig {

    /**
     * Ends with a slash, and the relative paths below have no leading slash, so joining them gives
     * a single separator. The system property zalrivo.baseUrl points it at another server.
     */
    public static final String baseUrl = System.getProperty("zalrivo.baseUrl", "http://203.0.113.10/m/");
    public static final String queryConfigByKey = "api/queryConfigByKey";
    public static final String getPolicyInfo = "api/getPolicyInfo";
    /**
     * The exchange-rate page that HuiLvActivity reads.
     */
    public static final String rateUrl = System.getProperty("zalrivo.rateUrl", "https://qq.ip138.com/hl.asp");

}
