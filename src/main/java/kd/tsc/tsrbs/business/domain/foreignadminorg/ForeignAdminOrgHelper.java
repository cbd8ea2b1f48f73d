/*
 * Runs inside a save's transaction: for each saved org whose longnumber differs from the stored
 * row, it rewrites the prefix of every descendant found by SynRecordService.getChildNode and saves
 * each one.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;

/**
 * @description：外部行政组织保存时的下级组织处理
 * @title: ForeignAdminOrgHelper
 */
public class ForeignAdminOrgHelper {

    private static final HRBaseServiceHelper ADMIN_ORG_HELPER = new HRBaseServiceHelper("tsrbs_foreignadminorg");

    /**
     * 组织的长编码变了时，把下级组织长编码的前缀改为新长编码并保存。
     */
    public static void editLowerData(BeginOperationTransactionArgs args) {
        for (DynamicObject adminOrg : args.getDataEntities()) {
            DynamicObject stored = ADMIN_ORG_HELPER.loadDynamicObject(new QFilter("id", QCP.equals, adminOrg.getLong("id")));
            String newLongNumber = adminOrg.getString("longnumber");
            // New orgs (no stored row) and orgs with an unchanged longnumber are skipped.
            if (stored == null || HRStringUtils.equals(stored.getString("longnumber"), newLongNumber)) {
                continue;
            }
            String oldLongNumber = stored.getString("longnumber");
            for (DynamicObject lowerOrg : SynRecordService.getChildNode(oldLongNumber, true)) {
                // Keeps the part after the old prefix: old "R!A", new "R!A2", child "R!A!B" gives
                // "R!A2" + "!B" = "R!A2!B".
                lowerOrg.set("longnumber", newLongNumber + lowerOrg.getString("longnumber").substring(oldLongNumber.length()));
                // Saved directly through the helper, one row per call, not through the save
                // operation.
                ADMIN_ORG_HELPER.saveOne(lowerOrg);
            }
        }
    }
}
