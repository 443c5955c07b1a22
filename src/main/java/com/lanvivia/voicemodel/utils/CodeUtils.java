package com.lanvivia.voicemodel.utils;

public class CodeUtils {
    /** The product id in a product code: its digits, 0 when it has none. */
    public static int parseCode(String productCode) {
        if (productCode == null) return 0;
        String digits = productCode.replaceAll("\\D", "");
        if (digits.isEmpty()) return 0;
        return ParseUtil.toInt(digits.length() > 9 ? digits.substring(digits.length() - 9) : digits);
    }
}
