// 宿主平台替身：多语言资源。
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String resId, String project, Object... args) {
        // This stub ignores resId, project and args and returns text unchanged.
        return text;
    }
}
