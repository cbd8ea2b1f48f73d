/*
 * Confirm operation that moves an external tenant's binding to a different root department. A
 * validator is registered first. Then, inside the transaction, the first submitted entity supplies
 * the tenant id and the chosen root, and the tenant's current binding is loaded through the
 * helper. If the chosen root equals the bound one nothing happens. Otherwise the binding is
 * repointed and saved, a sync record is saved for the new root, and the old root's child nodes
 * have their sync records deleted and their status updated. Last, the tenant's synchronised
 * organisations are deleted.
 */
package kd.tsc.tsrbs.opplugin.web.foreignadminorg;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.business.domain.synrecord.SynRecordService;
import kd.tsc.tsrbs.opplugin.validator.foreignadminorg.ForeignChgTenantOrgCommitValidator;

/**
 * 外部租户切换关联根部门确认更新按钮
 */
public class ForeignChgTenantOrgCommitOp extends HRDataBaseOp {

    /**
     * Helper taken from its singleton holder; it is used to read and update the tenant binding.
     */
    ForeignBindExternalOrgHelper bindExternalOrgHelper = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance();
    /**
     * Assigned in beginOperationTransaction and only read there.
     */
    DynamicObject bindTenantOb;

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Adds ForeignChgTenantOrgCommitValidator to the operation's validators.
        args.addValidator(new ForeignChgTenantOrgCommitValidator());
    }

    @Override
    public void beforeExecuteOperationTransaction(BeforeOperationArgs args) {
        super.beforeExecuteOperationTransaction(args);
    }


    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        // Only the first entity is processed; any further entities in the batch are ignored.
        DynamicObject dataEntity = args.getDataEntities()[0];
        //获取当前配置信息
        long tenantId = dataEntity.getLong("tenantid");
        bindTenantOb = this.bindExternalOrgHelper.queryByTenantId(tenantId);
        //获取选择的根部门，判断同设置时根部门一不一样，一样不处理，不一样根部门变更了，需要删除旧根数据生成同步生效记录,更新同步根部记录.
        long selectAdminOrgId = dataEntity.getLong("rootadminorg.id");
        // Id of the currently bound root. If both ids are equal, for example both 100, the method
        // returns and nothing is changed.
        long nowAdminOrgId = bindTenantOb.getDynamicObject("oreignadminorg").getLong("id");
        if(selectAdminOrgId == nowAdminOrgId) return;
        else {
            //更新数据租户与根部门关联方式
            DynamicObject bindAdminOrg = bindTenantOb.getDynamicObject("oreignadminorg");
            // The old root object is captured just before this set because its long number is
            // needed afterwards to find the old child nodes.
            bindTenantOb.set("oreignadminorg",selectAdminOrgId);
            // The repointed binding is saved before any sync record work starts.
            bindExternalOrgHelper.updateOne(bindTenantOb);
            //1.保存同步根部门.
           SynRecordService.saveSynRecordObjWithNewOp(dataEntity.getDynamicObject("rootadminorg"),tenantId);
            //2.删除原有组织生效记录.
           List<DynamicObject> childNode = SynRecordService.getChildNode(bindAdminOrg.getString("longnumber"), false);
           // Child nodes of the old root are found by its long number. Their ids are deleted from
           // this tenant's sync records, and then the same list goes to updateSynRecordListStatus.
           SynRecordService.deleteSynRecord(childNode.stream().map(dyn->dyn.getLong("id")).collect(Collectors.toList()),tenantId);
           //3.更新原有生效记录
           SynRecordService.updateSynRecordListStatus(childNode);
           //4.删除已同步组织.
           SynRecordService.deleteSyndAdminOrg(tenantId);

        }
    }

}
