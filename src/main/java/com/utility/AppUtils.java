/*
 * Shared static constants, one integer code and several string keys, so code on both sides can use
 * identical values.
 */
package com.utility;

public class AppUtils {


    /**
     * Not final, so any assignment changes the value every later reader sees.
     */
    public static int APP_UPDATE_REQUEST = 150;

    /**
     * All these key strings differ from one another, so no two constants collide.
     */
    public static String BUNDLE_USER_ID = "Bundle_UserId";
    public static String BUNDLE_ACCOUNT_ID = "Bundle_AccountId";
    public static String BUNDLE_BUSINESS_ID = "Bundle_BusinessId";
    public static String BUNDLE_BONUS_TOKENS = "Bundle_Bonus_Tokens";
    public static String BUNDLE_LISAMO_BONUS = "Bundle_Lisamo_Bonus";
    public static String BUNDLE_NEW_TOKEN_BALANCE = "Bundle_New_Token_Balance";

    public static String BUNDLE_TOOLBAR_TITLE = "Bundle_Toolbar_Title";
    public static String BUNDLE_NAVIGATION_TYPE = "Bundle_Navigation_Type";

}
