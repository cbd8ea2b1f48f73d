// 宿主平台替身：字符串工具。
package kd.hr.hbp.common.util;

import java.util.Objects;

public class HRStringUtils {

    public static boolean equals(String a, String b) {
        return Objects.equals(a, b);
    }

    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
