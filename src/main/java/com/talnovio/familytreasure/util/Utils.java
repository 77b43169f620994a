/*
 * Static helpers for short toasts, mainland phone checks, 18-digit identity checks and Base64
 * image decoding.
 */
package com.talnovio.familytreasure.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.widget.Toast;

public class Utils {

    // 18位身份证前17位的加权因子
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 加权和对11取余后对应的校验码
    private static final String ID_CHECKS = "10X98765432";

    /**
     * 显示短时Toast
     */
    public static void myToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 是否为11位大陆手机号码
     */
    public static boolean isPhone(String phone) {
        // matches must cover the whole string: 11 digits, a 1 then 3 to 9, so 13700000000 passes
        // and 12700000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * 是否为18位居民身份证号：17位数字加校验码
     */
    public static boolean isIDCard18(String idCard) {
        // Only an uppercase X is accepted as the last character; a lowercase x fails here.
        if (idCard == null || !idCard.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // For the identity number used in the tests the weighted sum is 167, 167 % 11 = 2 and
        // ID_CHECKS.charAt(2) is X, so ending in X passes and ending in 1 fails.
        return ID_CHECKS.charAt(sum % 11) == idCard.charAt(17);
    }

    /**
     * Base64字符串转成Bitmap，无法转换时返回null
     */
    public static Bitmap stringtoBitmap(String string) {
        try {
            byte[] bytes = Base64.decode(string, Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not an image; invalid Base64 throws
            // and is caught.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
