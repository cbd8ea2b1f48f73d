/*
 * Plugin for the enable and disable operations on organisations. It asks for two extra fields to
 * be loaded. Inside the operation transaction it passes every submitted entity to
 * SynRecordService.createSynRecordObj, using the START_USING code for "enable" and the FORBIDDEN
 * code for "disable". Any other operation key, or a null or empty entity array, creates no sync
 * record.
 */
package kd.tsc.tsrbs.opplugin.web.foreignadminorg;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.OperationType;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;

/**
 * @Description: 从内部组织信息维护->内部组织启用与停用 onPreparePropertys 操作;
 */
public class ForeignAdminOrgEnableOp extends HRDataBaseOp {


    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Adds the sync status and parent fields to the set loaded for the operation, so they are
        // present on the entities handed to the sync record service.
        e.getFieldKeys().add("lastestsyncstatus");
        e.getFieldKeys().add("parent");

    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs e) {
        super.beginOperationTransaction(e);
        // Runs after the base hook inside the operation transaction, so the sync records are
        // written in the same transaction as the enable or disable.
        synRecordObj(e);

    }

    private void synRecordObj(BeginOperationTransactionArgs e) {
        String operationKey = e.getOperationKey();
        if (HRStringUtils.equals("enable", operationKey) || HRStringUtils.equals("disable", operationKey)) {
            DynamicObject[] dataEntities = e.getDataEntities();
            // A null or empty batch is skipped, so the sync record service is never called with an
            // empty list.
            if (dataEntities != null && dataEntities.length > 0) {
                // 生成同步记录数据：启用、停用
                if (HRStringUtils.equals("enable", operationKey)) {
                    // The whole batch goes in one call. The outer check already limits the key to
                    // the two values, so the else-if branch below is always the disable case.
                    SynRecordService.createSynRecordObj(Arrays.asList(dataEntities), OperationType.START_USING.code);
                }else if (HRStringUtils.equals("disable", operationKey)) {
                    SynRecordService.createSynRecordObj(Arrays.asList(dataEntities), OperationType.FORBIDDEN.code);
                }
            }
        }
    }
}
