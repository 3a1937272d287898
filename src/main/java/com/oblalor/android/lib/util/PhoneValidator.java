/*
 * Checks user input against regular expressions: email addresses, phone, mobile and QQ numbers,
 * several regexes packed in one string, digit-only text and password strength. Most checks return
 * false for null or empty input, but checkEmailPhoneQQ accepts empty input and isTooSimple needs a
 * non-null string.
 */
package com.oblalor.android.lib.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证输入内容工具类.
 * 
 * 使用正则表达式验证输入内容的有效性.
 */
public class PhoneValidator {

    public final static String EMAIL_EXP = "^(\\w[\\w\\.\\-]*)@[a-zA-Z0-9_\\-]+(\\.(com|cn|org|edu|hk)){1,2}+$";

    /**
     * Three alternatives: an 11-digit mobile number; a landline of 7 or 8 digits starting 2-9,
     * with an optional 0-led area code and extension joined by '-'; or 400/800 followed by 7 to 10
     * digits, dashes allowed, where the lookahead rejects text with three or more dashes.
     */
    public final static String PHONE_EXP = "(^1[3458]\\d{9}$|^(0\\d{2,4}-)?[2-9]\\d{6,7}(-\\d{2,5})?$|^(?!\\d+(-\\d+){3,})[48]00(-?\\d){7,10}$)";
    public final static String MOBILE_PHONE_EXP = "^1[3458]\\d{9}$";
    /**
     * At least five digits, with no leading 0.
     */
    public final static String QQ_EXP = "^[1-9][0-9]{4,}$";

    public final static String mSplitCheckStr = "######";
    public final static String mSplitStr = "#@#@#";
    public final static String mSplitCheckTagStr = "%%%%%%";

    // 判断email是否有效
    public static boolean checkEmail(String email) {
        Pattern pattern = Pattern.compile(EMAIL_EXP);
        // Text without '@' fails before the regex runs, and so does text over 100 characters.
        if (TextUtils.isEmpty(email) || email.indexOf("@") < 0) {
            return false;
        }
        if (email.length() > 100) {
            return false;
        } else {
            Matcher m = pattern.matcher(email);
            return m.matches();
        }
    }

    // 判断phone是否有效
    public static boolean checkMobilePhone(String phone) {
        boolean isRight = false;
        if (phone == null || phone.trim().length() == 0) {
            isRight = false;
        } else {
            Pattern phone_p = Pattern.compile(MOBILE_PHONE_EXP);
            if (phone_p.matcher(phone).matches()) {
                Pattern p = Pattern.compile(MOBILE_PHONE_EXP);
                Matcher m = p.matcher(phone);
                isRight = m.matches();
            }

        }
        return isRight;
    }

    // 判断是否是Email 或 Phone 或 QQ
    public static boolean checkEmailPhoneQQ(String emailorphone) {
        Pattern email_p = Pattern.compile(EMAIL_EXP);
        Pattern phone_p = Pattern.compile(PHONE_EXP);
        Pattern qq_p = Pattern.compile(QQ_EXP);
        boolean isRight = false;
        // Empty input counts as valid here.
        if (TextUtils.isEmpty(emailorphone)) {
            isRight = true;
        } else {
            if (emailorphone.indexOf("@") < 0) { // 若不包括@ 判断是否为电话或QQ
                // Phone formats are tried before QQ. For example, '12345' fails every phone form
                // and then passes as QQ.
                if (phone_p.matcher(emailorphone).matches()) {
                    Matcher m = phone_p.matcher(emailorphone);
                    isRight = m.matches();
                } else if (qq_p.matcher(emailorphone).matches()) {
                    Matcher m = qq_p.matcher(emailorphone);
                    isRight = m.matches();
                }

            } else {
                if (emailorphone.length() > 100) {
                    isRight = false;
                } else {
                    Matcher m = email_p.matcher(emailorphone);
                    isRight = m.matches();
                }
            }
        }
        return isRight;

    }

    // 验证输入内容，以mSplitCheckStr分隔多条正则，以mSplitCheckTagStr开头的正则表示取反
    public static boolean checkInput(CharSequence checkString, CharSequence inputString) {
        boolean result = false;
        if (checkString != null && inputString != null) {
            // checkString must be a String or the cast throws, and a malformed part throws from
            // Pattern.compile.
            String[] regExpArray = ((String) checkString).split(mSplitCheckStr);
            // Every part must hold against the trimmed input, and the loop stops at the first that
            // fails. Null arguments give false, and an empty checkString yields one empty pattern
            // that matches only blank input.
            for (int i = 0; i < regExpArray.length; i++) {
                boolean isReverse = false;
                // A part led by mSplitCheckTagStr passes only when it does not match:
                // \d+######%%%%%%0+ accepts "12" but rejects "000".
                if (regExpArray[i].indexOf(mSplitCheckTagStr) == 0) {
                    isReverse = true;
                    regExpArray[i] = regExpArray[i].substring(mSplitCheckTagStr.length());
                }
                Pattern p = Pattern.compile(regExpArray[i]);
                Matcher m = p.matcher(inputString.toString().trim());
                if (isReverse) {
                    if (m.matches() == false) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = m.matches();
                }
                if (!result) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * matches, checkPattern, matchesRegex and validate all return checkInput's result unchanged.
     */
    public static boolean matches(CharSequence checkString, CharSequence inputString) {
        return checkInput(checkString, inputString);
    }

    public static boolean checkPattern(CharSequence checkString, CharSequence inputString) {
        return checkInput(checkString, inputString);
    }

    public static boolean matchesRegex(CharSequence checkString, CharSequence inputString) {
        return checkInput(checkString, inputString);
    }

    public static boolean validate(CharSequence checkString, CharSequence inputString) {
        return checkInput(checkString, inputString);
    }

    public static boolean isValidPhone(String phone) {
        return checkMobilePhone(phone);
    }

    public static boolean isValid(String phone) {
        return checkMobilePhone(phone);
    }

    // 是否全是数字
    public static boolean isNumeric(String s) {
        // Java's \d means ASCII 0-9 here, and both empty and null give false.
        return s != null && s.matches("\\d+");
    }

    public static boolean isNumber(String s) {
        return isNumeric(s);
    }

    // 密码含空白或非ASCII可见字符
    public static boolean hasIllegalChars(String s) {
        // The allowed range is printable ASCII without the space, and both null and empty give
        // false.
        return s != null && !s.matches("[\\x21-\\x7e]*");
    }

    // 密码过于简单：全是同一字符，或逐个递增/递减（如123456、abcdef）
    public static boolean isTooSimple(String s) {
        // Steps of 0, +1 or -1 between neighbours keep same, up or down true. So "aaa", "123456"
        // and "cba" are too simple and "135" is not, strings of length 0 or 1 count as too simple,
        // and null throws.
        boolean same = true, up = true, down = true;
        for (int i = 1; i < s.length(); i++) {
            int d = s.charAt(i) - s.charAt(i - 1);
            same &= d == 0;
            up &= d == 1;
            down &= d == -1;
        }
        return same || up || down;
    }
}
