/*
 * Validates phone and email text against fixed patterns. Both checks trim the input first and
 * return false for null or empty text.
 */
package com.velmerex.park.api.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks.
 */
public class CheckDate {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");

    /** A mainland mobile number: 11 digits starting with 13-19. */
    public static boolean isMobile(String s) {
        return !TextUtils.isEmpty(s) && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isEmail(String s) {
        return !TextUtils.isEmpty(s) && EMAIL.matcher(s.trim()).matches();
    }
}
