// Stands in for KJFrame's StringUtils (org.kymjs): isPhone checks a mainland China mobile number.
package org.kymjs.kjframe.utils;

public class StringUtils {

    // 11 digits: 1, then 3 to 9, then 9 more digits.
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
