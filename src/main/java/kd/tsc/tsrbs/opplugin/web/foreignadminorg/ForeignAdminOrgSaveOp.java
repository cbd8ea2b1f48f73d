/*
 * Plugin for the save operation of the organisation add and edit form. For key "save", inside the
 * transaction, it reads the "operationtype" option variable to tell an edit from an add. An UPDATE
 * value first lets ForeignAdminOrgHelper.editLowerData process subordinate organisations and then
 * creates UPDATE sync records for the batch. An INSERT value only creates INSERT sync records. An
 * empty or unrecognised variable, or an empty batch, writes no records.
 */
package kd.tsc.tsrbs.opplugin.web.foreignadminorg;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignAdminOrgHelper;
import kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk.OperationType;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;

/**
 * @Description: 从内部组织信息维护->外部组织新增与编辑->保存
 */
public class ForeignAdminOrgSaveOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs e) {
        // Loads the sync status field onto the saved entities for the sync record service.
        e.getFieldKeys().add("lastestsyncstatus");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the "save" key triggers record creation; under any other key this plugin adds
        // nothing beyond the base hook.
        if (HRStringUtils.equals("save", args.getOperationKey())) {
            synRecordObj(args.getDataEntities(), args);
        }
    }

    private void synRecordObj(DynamicObject[] dataEntities, BeginOperationTransactionArgs args) {
        // 生成同步记录数据
        if (dataEntities != null && dataEntities.length > 0) {
            // 维护的是操作类型，通过变量获取
            String operationtype = getOption().getVariableValue("operationtype");
            // The variable comes from whoever started the operation; without it the save can't
            // tell add from edit, so no record is written.
            if (HRStringUtils.isNotEmpty(operationtype)) {
                // Subordinate data is handled before the UPDATE record is created, and
                // editLowerData gets the full transaction args rather than the entity array.
                if (HRStringUtils.equals(OperationType.UPDATE.code, operationtype)) {
                    // 处理下级组织数据
                    ForeignAdminOrgHelper.editLowerData(args);
                    // 修改
                    SynRecordService.createSynRecordObj(Arrays.asList(dataEntities), OperationType.UPDATE.code);
                } else if (HRStringUtils.equals(OperationType.INSERT.code, operationtype)) {
                    // 新增，生成同步记录数据
                    SynRecordService.createSynRecordObj(Arrays.asList(dataEntities), OperationType.INSERT.code);
                }
            }
        }
    }


}
