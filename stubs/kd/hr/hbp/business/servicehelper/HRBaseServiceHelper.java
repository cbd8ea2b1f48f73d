// 宿主平台替身：内存库，id 全局唯一，存取皆为副本。
package kd.hr.hbp.business.servicehelper;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private static final AtomicLong IDS = new AtomicLong(1000000L);

    private static final Map<String, Map<Long, DynamicObject>> STORE = new ConcurrentHashMap<>();

    private final Map<Long, DynamicObject> table;

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
        this.table = STORE.computeIfAbsent(entityName, key -> new ConcurrentHashMap<>());
    }

    public static long newId() {
        return IDS.incrementAndGet();
    }

    public static DynamicObject findById(long id) {
        return STORE.values().stream().map(rows -> rows.get(id)).filter(row -> row != null)
                .map(DynamicObject::copy).findFirst().orElse(null);
    }

    public DynamicObject generateEmptyDynamicObject() {
        return new DynamicObject(entityName);
    }

    public void saveOne(DynamicObject obj) {
        if (obj.getLong("id") == 0) {
            obj.set("id", newId());
        }
        table.put(obj.getLong("id"), obj.copy());
    }

    public void save(DynamicObject[] objs) {
        Arrays.stream(objs).forEach(this::saveOne);
    }

    public DynamicObject loadDynamicObject(QFilter filter) {
        DynamicObject[] rows = loadDynamicObjectArray(new QFilter[]{filter});
        return rows.length == 0 ? null : rows[0];
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return table.values().stream().filter(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)))
                .map(DynamicObject::copy).toArray(DynamicObject[]::new);
    }

    public void deleteByFilter(QFilter[] filters) {
        table.values().removeIf(row -> Arrays.stream(filters).allMatch(filter -> filter.test(row)));
    }
}
