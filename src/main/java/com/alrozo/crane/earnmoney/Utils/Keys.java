package com.alrozo.crane.earnmoney.Utils;

public class Keys {
    /**
     * Retrofit needs the trailing '/'; the test server binds to this port.
     */
    public static String BASE_URL = "http://localhost:8089/";
    public static String SECRET_KEY = "YOUR_SECRET_KEY";

    public static long USER_ID = 1;
    public static String SESSION_ID = "1";

    // The wait between two videos of one button, in ms
    public static long SHOW_DELAY = 15 * 60 * 1000;

    /**
     * Static, so it outlives a screen and a test; tests reset it to 0.
     */
    public static int BALANCE = 0;
    public static String DATE_START;
    public static String DATE_END;
    public static String HASH;
}
