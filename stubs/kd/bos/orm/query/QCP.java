// 宿主平台替身：过滤比较符。
package kd.bos.orm.query;

public class QCP {

    public static final String equals = "=";

    public static final String in = "in";

    public static final String like = "like";
}
