/*
 * Guards the commit step of a tenant switch for administrative-organization sync. First it checks
 * that the current user holds the query permission item on this entity, within the application
 * named by the "appnumber" option variable; if not, it adds a fatal error and stops. Otherwise it
 * loads the tenant binding for the first record's tenantid. It reports a fatal error if that
 * binding's enable flag is "0" or its sync status equals the synchronizing code. Only the first
 * record is read, and every message is attached to it.
 */
package kd.tsc.tsrbs.opplugin.validator.foreignadminorg;

import java.util.Locale;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbs.business.domain.foreignadminorg.ForeignBindExternalOrgHelper;
import kd.tsc.tsrbs.common.enums.foreignadminorg.ForeignSynStatusEnum;

/**
 * @Description 行政组织同步切换租户Commit按钮校验类
 **/
public class ForeignChgTenantOrgCommitValidator extends HRDataBaseValidator {
    /**
     * Permission item id passed to the permission check; ForeignSelectFunctionValidator passes the
     * same value.
     */
    public static final String QUERY_PERM = "47150e89000000ac";

    /**
     * Helper instance taken from its singleton enum, used here only to look up the tenant binding
     * by tenant id.
     */
    ForeignBindExternalOrgHelper bindExternalOrgHelper = ForeignBindExternalOrgHelper.Singleton.INSTANCE.getInstance();

    @Override
    public void validate() {
        super.validate();

        // 权限校验
        long userId = RequestContext.get().getCurrUserId();
        String bizAppNumber = this.getOption().getVariables().get("appnumber");
        // The check depends on the user, the application and the entity, not on any record, so one
        // call covers the whole batch.
        boolean hasFunctionPerm = PermissionServiceHelper.checkPermission(userId, bizAppNumber, this.entityKey, QUERY_PERM);
        if (!hasFunctionPerm) {
            // The entity's display name, in the current locale, is put into the message so the
            // user sees which object lacks query rights.
            String entityName = MetadataServiceHelper.getDataEntityType(this.entityKey).getDisplayName().getLocaleValue();
            String tipMsg = String.format(Locale.ROOT, ResManager.loadKDString("无\"%s\"查询权限，请联系管理员。", "ForeignSelectFunctionValidator_0",
                    "tsc-tsrbs-opplugin", new Object[0]), entityName);
            this.addMessage(this.getDataEntities()[0], tipMsg, ErrorLevel.FatalError);
            // Returning here keeps the tenant checks below from running for a user without
            // permission.
            return;
        }


        // 校验是否可以执行同步。
        DynamicObject dataEntity = this.getDataEntities()[0].getDataEntity();
        long tenantId = dataEntity.getLong("tenantid");
        DynamicObject bindTenantOb = bindExternalOrgHelper.queryByTenantId(tenantId);
        String enable = bindTenantOb.getString("enable");
        // The disabled check and the synchronizing check below run independently, so a disabled
        // tenant that is also synchronizing receives two messages.
        if (enable.equals("0")) {
            this.addMessage(this.getDataEntities()[0], ResManager.loadKDString("生态伙伴租户已禁用，不允许操作。", "SynedAdminOrgViewPlugin_7",
                    "tsc-tsrbs-formplugin", new Object[0]), ErrorLevel.FatalError);
        }

        // 是否处于同步中。
        String synchstatus = bindTenantOb.getString("synchstatus");
        if (ForeignSynStatusEnum.SYNCHRONIZING.code.equals(synchstatus)) {
            this.addMessage(this.getDataEntities()[0],
                    ResManager.loadKDString("该租户当前正在进行行政组织同步，请勿重复操作。", "SynedAdminOrgViewPlugin_4",
                            "tsc-tsrbs-formplugin", new Object[0]),
                    ErrorLevel.FatalError);
        }
    }
}
