/*
 * Blocks the query function for any user who lacks the query permission item on this entity,
 * within the application named by the "appnumber" option variable. When the check fails, one fatal
 * error is attached to the first record only. The message names the entity by its localized
 * display name.
 */
package kd.tsc.tsrbs.opplugin.validator.foreignadminorg;

import java.util.Locale;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.validate.ErrorLevel;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * @Description 行政组织同步查询功能对应的校验类
 **/
public class ForeignSelectFunctionValidator extends HRDataBaseValidator {
    public static final String QUERY_PERM = "47150e89000000ac";

    @Override
    public void validate() {
        super.validate();
        long userId = RequestContext.get().getCurrUserId();
        String bizAppNumber = this.getOption().getVariables().get("appnumber");
        // 权限校验
        boolean hasFunctionPerm = PermissionServiceHelper.checkPermission(userId, bizAppNumber, this.entityKey, QUERY_PERM);
        if (!hasFunctionPerm) {
            String entityName = MetadataServiceHelper.getDataEntityType(this.entityKey).getDisplayName().getLocaleValue();
            String tipMsg = String.format(Locale.ROOT, ResManager.loadKDString("无\"%s\"查询权限，请联系管理员。", "ForeignSelectFunctionValidator_0",
                    "tsc-tsrbs-opplugin", new Object[0]), entityName);
            this.addMessage(this.getDataEntities()[0], tipMsg, ErrorLevel.FatalError);
        }
    }
}
