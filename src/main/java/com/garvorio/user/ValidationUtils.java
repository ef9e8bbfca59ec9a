package com.garvorio.user;

import java.util.regex.Pattern;

public class ValidationUtils {

    /**
     * Mobile number: 10 to 13 digits, with an optional leading +.
     */
    private static final Pattern MOBILE_NO = Pattern.compile("^\\+?[0-9]{10,13}$");

    /**
     * UK postcode (upper case): outward code, an optional space, inward code.
     */
    private static final Pattern POST_CODE = Pattern.compile("^[A-Z]{1,2}[0-9][A-Z0-9]? ?[0-9][A-Z]{2}$");

    public static boolean isValidMobileNo(String mobileNo) {
        return MOBILE_NO.matcher(mobileNo).matches();
    }

    public static boolean isValidPostCode(String postCode) {
        return POST_CODE.matcher(postCode).matches();
    }
}
