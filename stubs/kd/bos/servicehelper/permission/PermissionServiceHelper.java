// 宿主平台替身：功能权限，只有 grant 授予的才有。
package kd.bos.servicehelper.permission;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionServiceHelper {

    private static final Set<String> GRANTED = ConcurrentHashMap.newKeySet();

    public static boolean checkPermission(long userId, String appNumber, String entityKey, String permItem) {
        return GRANTED.contains(userId + "/" + appNumber + "/" + entityKey + "/" + permItem);
    }

    public static void grant(long userId, String appNumber, String entityKey, String permItem) {
        GRANTED.add(userId + "/" + appNumber + "/" + entityKey + "/" + permItem);
    }
}
