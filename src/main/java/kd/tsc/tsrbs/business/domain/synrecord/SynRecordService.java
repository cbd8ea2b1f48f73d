/*
 * Writes and removes sync records in tsrbs_synrecord, each tying an admin org to a tenant and an
 * operation code, and marks orgs as waiting to sync. An org belongs to a tenant when its
 * longnumber equals the longnumber of the tenant's bound root or starts with it followed by "!".
 * getChildNode finds descendants by the same "!"-separated prefix, and ForeignAdminOrgHelper uses
 * it to move children on a rename. deleteSynRecord and deleteSyndAdminOrg clear a tenant's rows
 * when its root changes.
 */
package kd.tsc.tsrbs.business.domain.synrecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.OperationType;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignSynStatusEnum;

/**
 * @description：外部行政组织同步记录：生成、删除，以及组织的同步状态
 * @title: SynRecordService
 */
public class SynRecordService {

    private static final HRBaseServiceHelper SYN_RECORD_HELPER = new HRBaseServiceHelper("tsrbs_synrecord");

    private static final HRBaseServiceHelper ADMIN_ORG_HELPER = new HRBaseServiceHelper("tsrbs_foreignadminorg");

    private static final HRBaseServiceHelper BIND_EXTERNAL_ORG_HELPER = new HRBaseServiceHelper("tsrbs_bindexternalorg");

    // 组织置为待同步（由操作保存），根组织是它或其上级的每个租户各生成一条同步记录
    public static void createSynRecordObj(List<DynamicObject> adminOrgs, String operationType) {
        // Every binding is loaded once before the loop, whatever its enable or synchstatus.
        DynamicObject[] bindTenants = BIND_EXTERNAL_ORG_HELPER.loadDynamicObjectArray(new QFilter[0]);
        for (DynamicObject adminOrg : adminOrgs) {
            // The status is only set in memory; this method saves records, not the orgs.
            adminOrg.set("lastestsyncstatus", ForeignSynStatusEnum.WAIT_SYNC.code);
            String longNumber = adminOrg.getString("longnumber");
            for (DynamicObject bindTenant : bindTenants) {
                String rootLongNumber = bindTenant.getString("oreignadminorg.longnumber");
                // The "!" guard stops false prefixes: root "T1!A" covers "T1!A" and "T1!A!M" but
                // not "T1!AB". A binding without a root is skipped, and the org must have a
                // longnumber.
                if (rootLongNumber != null && (longNumber.equals(rootLongNumber) || longNumber.startsWith(rootLongNumber + "!"))) {
                    // One record per covering binding, so an org under two tenants' roots gets two
                    // records.
                    saveSynRecord(adminOrg, operationType, bindTenant.getLong("tenantid"));
                }
            }
        }
    }

    public static void saveSynRecordObjWithNewOp(DynamicObject rootAdminOrg, long tenantId) {
        // The new root gets an insert record (code "1") and is then saved as waiting to sync.
        saveSynRecord(rootAdminOrg, OperationType.INSERT.code, tenantId);
        updateSynRecordListStatus(Collections.singletonList(rootAdminOrg));
    }

    // 长编码下的组织，onlyChildren 为 false 时含其本身
    public static List<DynamicObject> getChildNode(String longNumber, boolean onlyChildren) {
        List<DynamicObject> childNodes = new ArrayList<>();
        if (!onlyChildren) {
            // The org itself is added first, then its descendants.
            childNodes.addAll(Arrays.asList(ADMIN_ORG_HELPER.loadDynamicObjectArray(new QFilter[]{new QFilter("longnumber", QCP.equals, longNumber)})));
        }
        // "longNumber!%" finds every level below, not just direct children; "%" or "_" inside
        // longNumber also act as LIKE wildcards.
        childNodes.addAll(Arrays.asList(ADMIN_ORG_HELPER.loadDynamicObjectArray(new QFilter[]{new QFilter("longnumber", QCP.like, longNumber + "!%")})));
        return childNodes;
    }

    // 租户当前绑定的根组织的记录保留
    public static void deleteSynRecord(List<Long> adminOrgIds, long tenantId) {
        // Works on a copy, so the caller's list is left unchanged.
        List<Long> deleteIds = new ArrayList<>(adminOrgIds);
        // The tenant must have a binding; otherwise bindTenant is null and the next line throws.
        DynamicObject bindTenant = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance().queryByTenantId(tenantId);
        // Long.valueOf picks remove(Object), removing the bound root's id by value rather than by
        // index. For ids [5, 9] with bound root 9, only org 5's records are deleted.
        deleteIds.remove(Long.valueOf(bindTenant.getLong("oreignadminorg.id")));
        // Deletes only this tenant's records, so other tenants' records for the same orgs stay.
        SYN_RECORD_HELPER.deleteByFilter(new QFilter[]{new QFilter("tenantid", QCP.equals, tenantId).and(new QFilter("adminorg", QCP.in, deleteIds))});
    }

    public static void updateSynRecordListStatus(List<DynamicObject> adminOrgs) {
        for (DynamicObject adminOrg : adminOrgs) {
            adminOrg.set("lastestsyncstatus", ForeignSynStatusEnum.WAIT_SYNC.code);
        }
        // All orgs are saved in one call; an empty list saves an empty array.
        ADMIN_ORG_HELPER.save(adminOrgs.toArray(new DynamicObject[0]));
    }

    public static void deleteSyndAdminOrg(long tenantId) {
        // Removes every synced org row of the tenant.
        new HRBaseServiceHelper("tsrbs_synedadminorg").deleteByFilter(new QFilter[]{new QFilter("tenantid", QCP.equals, tenantId)});
    }

    private static void saveSynRecord(DynamicObject adminOrg, String operationType, long tenantId) {
        DynamicObject synRecord = SYN_RECORD_HELPER.generateEmptyDynamicObject();
        synRecord.set("adminorg", adminOrg.getLong("id"));
        // Read through the parent reference; an org without a parent stores 0.
        synRecord.set("parent", adminOrg.getLong("parent.id"));
        synRecord.set("operationtype", operationType);
        synRecord.set("tenantid", tenantId);
        SYN_RECORD_HELPER.saveOne(synRecord);
    }
}
