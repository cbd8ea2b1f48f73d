// 宿主平台替身：数据包；引用字段可存数据包或其 id。
package kd.bos.dataentity.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class DynamicObject {

    private final String entityName;

    private final Map<String, Object> values = new LinkedHashMap<>();

    /**
     * This stub keys objects by an entity name string; the platform's DynamicObject is built from
     * a DynamicObjectType.
     */
    public DynamicObject(String entityName) {
        this.entityName = entityName;
    }

    // 带点的键沿引用逐级取值
    public Object get(String key) {
        int dot = key.indexOf('.');
        if (dot < 0) {
            return values.get(key);
        }
        DynamicObject ref = getDynamicObject(key.substring(0, dot));
        return ref == null ? null : ref.get(key.substring(dot + 1));
    }

    public void set(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    public long getLong(String key) {
        Object value = get(key);
        return value == null ? 0L : ((Number) value).longValue();
    }

    public int getInt(String key) {
        return (int) getLong(key);
    }

    public DynamicObject getDynamicObject(String key) {
        Object value = get(key);
        return value instanceof Number ? HRBaseServiceHelper.findById(((Number) value).longValue()) : (DynamicObject) value;
    }

    // 副本中的引用只存 id，读取时取库里的最新值
    public DynamicObject copy() {
        DynamicObject copy = new DynamicObject(entityName);
        values.forEach((key, value) -> copy.values.put(key,
                value instanceof DynamicObject && ((DynamicObject) value).getLong("id") != 0 ? ((DynamicObject) value).getLong("id") : value));
        return copy;
    }

    @Override
    public String toString() {
        return entityName + values;
    }
}
