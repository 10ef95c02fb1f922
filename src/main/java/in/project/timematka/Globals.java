/*
 * Process-wide mutable values that the activities read and write: the API base URL, which the
 * "timematka.baseUrl" system property can override, plus session and game-selection state.
 */
package in.project.timematka;

public class Globals {

    public static final String baseDomain = "app-backend.example";
    public static final String baseUrl = System.getProperty("timematka.baseUrl", "https://"+baseDomain+"/api/");

    public static String selectedMarketId = "0";
    public static String selectedGameType = "a";
    /**
     * Holds the login mobile number. It is "0" until it is loaded from preferences.
     */
    public static String userId = "0";
    public static String userName = "User";
    public static String walletBalance = "120";
    public static int removeamount = 0;

    public static int gameType = 0;
    public static int options = 0;
    public static int oc_option = 0;
    public static int open = 0;
    public static int close = 0;
    public static String ctd;
    public static String otd;
    public static String section="";

}
