/*
 * Tests the foreign admin org operations: save with insert and update types, disable and enable,
 * and the root switch commit and synced org query with their permission and binding checks. JUnit
 * makes a new instance per test, so each draws its tenant 100, 200 and so on from SEQ. Its own
 * root "T<tenant>" and child "T<tenant>!A" then keep tenants and longnumbers apart. Sync records
 * are checked through field, which sorts one column of an org's records.
 */
package kd.tsc.tsrbs.opplugin.web.foreignadminorg;

import static kd.tsc.tsrbs.example.OperationExample.execute;
import static kd.tsc.tsrbs.OperationTestSupport.load;
import static kd.tsc.tsrbs.OperationTestSupport.loadBy;
import static kd.tsc.tsrbs.example.OperationExample.save;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.permission.PermissionServiceHelper;

public class ForeignAdminOrgJobsTest {

    /**
     * Static, so it counts across instances; multiplying by 100 leaves tenant + 1 free for a
     * second binding.
     */
    private static final AtomicLong SEQ = new AtomicLong();

    private static final String ORG = "tsrbs_foreignadminorg";

    // 每个测试用自己的租户和长编码
    private final long tenant = 100 * SEQ.incrementAndGet();

    /**
     * Saved directly without an operation, so the org starts with no sync record.
     */
    private final DynamicObject root = save(ORG, "longnumber", "T" + tenant);

    private final DynamicObject deptA = save(ORG, "longnumber", "T" + tenant + "!A", "parent", root);

    @Test
    public void saveInsertRecordsForTenantsWhoseRootCoversTheOrg() {
        bind(tenant, root, "1", "0");
        // Tenant + 1 is bound to A, so only orgs under "T<tenant>!A" are covered by it.
        bind(tenant + 1, deptA, "1", "0");
        // Covered by both roots, so two records follow, one per tenant.
        DynamicObject underA = save(ORG, "longnumber", "T" + tenant + "!A!M");
        // Starts with "T<tenant>!" but not "T<tenant>!A!", so only the root's tenant covers it.
        DynamicObject underAB = save(ORG, "longnumber", "T" + tenant + "!AB");
        execute(ORG, "save", "1", underA, underAB);
        assertEquals("0", load(ORG, underA).getString("lastestsyncstatus"));
        assertEquals(Arrays.asList(tenant, tenant + 1), field(underA, "tenantid"));
        assertEquals(Arrays.asList(tenant), field(underAB, "tenantid"));
        // A save without an operation type writes no record.
        execute(ORG, "save", null, deptA);
        assertEquals(Arrays.asList(), field(deptA, "tenantid"));
    }

    @Test
    public void saveUpdateMovesLowerOrgs() {
        // Saved before the rename, as a grandchild of A through X.
        DynamicObject deptY = save(ORG, "longnumber", "T" + tenant + "!A!X!Y");
        bind(tenant, root, "1", "0");
        // Only set in memory, so the update operation still sees the stored "T<tenant>!A" and
        // moves Y to "T<tenant>!C!X!Y".
        deptA.set("longnumber", "T" + tenant + "!C");
        execute(ORG, "save", "2", deptA);
        assertEquals("T" + tenant + "!C!X!Y", load(ORG, deptY).getString("longnumber"));
        assertEquals(Arrays.asList("2"), field(deptA, "operationtype"));
    }

    @Test
    public void disableThenEnable() {
        bind(tenant, root, "1", "0");
        execute(ORG, "disable", null, root);
        assertEquals("0", load(ORG, root).getString("enable"));
        execute(ORG, "enable", null, root);
        assertEquals("1", load(ORG, root).getString("enable"));
        // Disable writes "4" and enable "3"; field sorts them to "3", "4".
        assertEquals(Arrays.asList("3", "4"), field(root, "operationtype"));
    }

    @Test
    public void commitAndQueryAreRefusedWithoutPermissionOrOnABlockedBinding() {
        // User 2 has no grants yet, and the binding is disabled ("0") and syncing ("1").
        RequestContext.get().setCurrUserId(2L);
        bind(tenant, root, "0", "1");
        // The permission check refuses the commit before any binding check.
        assertEquals("无\"生态伙伴租户切换根组织\"查询权限，请联系管理员。", commit(tenant, deptA));
        DynamicObject syned = save("tsrbs_synedadminorg");
        assertEquals("无\"已同步行政组织\"查询权限，请联系管理员。", execute("tsrbs_synedadminorg", "query", null, syned).getMessage());
        grant(2L);
        assertEquals(true, execute("tsrbs_synedadminorg", "query", null, syned).isSuccess());
        // With permission, both binding refusals are joined by a newline, and the next line shows
        // the root was not switched.
        assertEquals("生态伙伴租户已禁用，不允许操作。\n该租户当前正在进行行政组织同步，请勿重复操作。", commit(tenant, deptA));
        assertEquals(root.getLong("id"), loadBy("tsrbs_bindexternalorg", "tenantid", tenant)[0].getLong("oreignadminorg"));
    }

    @Test
    public void commitSwitchesTheRootOrg() {
        grant(1L);
        RequestContext.get().setCurrUserId(1L);
        // Both tenants are bound to root with a record and a synced org; the first switches to A,
        // the second commits its current root again.
        for (long tenantId = tenant; tenantId <= tenant + 1; tenantId++) {
            bind(tenantId, root, "1", "0");
            save("tsrbs_synrecord", "adminorg", root.getLong("id"), "tenantid", tenantId);
            save("tsrbs_synedadminorg", "tenantid", tenantId);
            commit(tenantId, tenantId == tenant ? deptA : root);
        }
        assertEquals(deptA.getLong("id"), loadBy("tsrbs_bindexternalorg", "tenantid", tenant)[0].getLong("oreignadminorg"));
        // The first tenant keeps only its insert record for A, and root's old record for it is
        // deleted.
        assertEquals(Arrays.asList(tenant), field(deptA, "tenantid"));
        // The second tenant's record for root survives, since deleteSynRecord keeps the records of
        // a tenant's current root.
        assertEquals(Arrays.asList(tenant + 1), field(root, "tenantid"));
        assertEquals("0", load(ORG, root).getString("lastestsyncstatus"));
        // Synced orgs are cleared only for the tenant whose root changed: 0 rows for tenant, 1 for
        // tenant + 1.
        assertEquals(Arrays.asList(0, 1), Arrays.asList(loadBy("tsrbs_synedadminorg", "tenantid", tenant).length,
                loadBy("tsrbs_synedadminorg", "tenantid", tenant + 1).length));
    }

    private static void grant(long userId) {
        PermissionServiceHelper.grant(userId, "tsrbs", "tsrbs_chgtenantorg", "47150e89000000ac");
        PermissionServiceHelper.grant(userId, "tsrbs", "tsrbs_synedadminorg", "47150e89000000ac");
    }

    private static void bind(long tenantId, DynamicObject rootOrg, String enable, String synchStatus) {
        save("tsrbs_bindexternalorg", "tenantid", tenantId, "enable", enable, "synchstatus", synchStatus, "oreignadminorg", rootOrg);
    }

    private static String commit(long tenantId, DynamicObject newRoot) {
        return execute("tsrbs_chgtenantorg", "commit", null, save("tsrbs_chgtenantorg", "tenantid", tenantId, "rootadminorg", newRoot)).getMessage();
    }

    // 组织的同步记录的某字段，排序后返回
    private static List<Object> field(DynamicObject org, String key) {
        // Sorting makes the assertions independent of the order records were written.
        return Arrays.stream(loadBy("tsrbs_synrecord", "adminorg", org.getLong("id"))).map(record -> record.get(key))
                .sorted().collect(Collectors.toList());
    }
}
