/*
 * Validates an 18-character ID in three stages, each failure returning an IDResult with its
 * message. The stages are: the shape (17 digits plus a digit or X), a strict, non-future yyyyMMdd
 * birth date at indexes 6–13, and the weighted check character. The two readers slice the same
 * positions without validating.
 */
package com.dalnotix.baselibrary.utilsLT;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an 18-digit resident ID number (birth date and check digit) and reads the birth date
 * and sex from it.
 */
public class IDCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";

    public static IDResult validateIDNum(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return new IDResult(false, "身份证号码应为18位");
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            // Non-lenient parsing rejects a day 32 or a month 13 instead of rolling it into the
            // next month or year.
            f.setLenient(false);
            Date birth = f.parse(id.substring(6, 14));
            if (birth.after(new Date())) {
                return new IDResult(false, "身份证号码中的出生日期无效");
            }
        } catch (ParseException e) {
            return new IDResult(false, "身份证号码中的出生日期无效");
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum of digit×weight mod 11 indexes CHECKS, and a lowercase x is compared as X.
        if (CHECKS.charAt(sum % 11) != Character.toUpperCase(id.charAt(17))) {
            return new IDResult(false, "身份证号码校验位错误");
        }
        return new IDResult(true, "");
    }

    /** yyyy-MM-dd. */
    public static String getBirthByIdCard(String id) {
        return id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14);
    }

    /** "0" male, "1" female (the 17th digit odd or even). */
    public static String getGenderByIdCard(String id) {
        return (id.charAt(16) - '0') % 2 == 1 ? "0" : "1";
    }
}
