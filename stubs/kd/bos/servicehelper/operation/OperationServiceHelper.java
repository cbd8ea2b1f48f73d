// 宿主平台替身：执行操作，调用绑定的插件和校验器并保存。
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.entity.plugin.AbstractOperationServicePlugIn;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.bos.entity.plugin.args.BeforeOperationArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.bos.entity.validate.AbstractValidator;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, String entity, DynamicObject[] data, OperateOption option) {
        // 新数据先取得 id
        for (DynamicObject obj : data) {
            if (obj.getLong("id") == 0) {
                obj.set("id", HRBaseServiceHelper.newId());
            }
        }
        // 创建绑定的插件与校验器
        List<AbstractOperationServicePlugIn> plugIns = new ArrayList<>();
        AddValidatorsEventArgs validatorArgs = new AddValidatorsEventArgs();
        for (String className : MetadataServiceHelper.METADATA.getProperty(entity + "." + operationKey, "").split(",")) {
            Object instance = newInstance(className.trim());
            if (instance instanceof AbstractValidator) {
                validatorArgs.addValidator((AbstractValidator) instance);
            } else if (instance != null) {
                plugIns.add((AbstractOperationServicePlugIn) instance);
            }
        }
        PreparePropertysEventArgs prepareArgs = new PreparePropertysEventArgs();
        for (AbstractOperationServicePlugIn plugIn : plugIns) {
            plugIn.setOption(option);
            plugIn.onPreparePropertys(prepareArgs);
            plugIn.onAddValidators(validatorArgs);
        }
        // Error 剔除该数据；FatalError 终止操作
        List<String> messages = new ArrayList<>();
        List<DynamicObject> rows = new ArrayList<>(Arrays.asList(data));
        for (AbstractValidator validator : validatorArgs.getValidators()) {
            if (rows.isEmpty()) {
                break;
            }
            validator.initialize(entity, operationKey, option, rows.stream().map(ExtendedDataEntity::new).toArray(ExtendedDataEntity[]::new));
            validator.validate();
            messages.addAll(validator.messages);
            if (validator.fatal) {
                return new OperationResult(false, messages);
            }
            validator.errorEntities.forEach(error -> rows.remove(error.getDataEntity()));
        }
        if (rows.isEmpty()) {
            return new OperationResult(false, messages);
        }
        DynamicObject[] valid = rows.toArray(new DynamicObject[0]);
        plugIns.forEach(plugIn -> plugIn.beforeExecuteOperationTransaction(new BeforeOperationArgs(operationKey, valid)));
        // No transaction is opened in this stub: the begin-transaction event is a plain call, and
        // if saving fails partway, the rows already saved stay stored, while the platform runs
        // this step in a transaction that is rolled back on failure.
        plugIns.forEach(plugIn -> plugIn.beginOperationTransaction(new BeginOperationTransactionArgs(operationKey, valid)));
        if ("enable".equals(operationKey) || "disable".equals(operationKey)) {
            Arrays.stream(valid).forEach(obj -> obj.set("enable", "enable".equals(operationKey) ? "1" : "0"));
        }
        new HRBaseServiceHelper(entity).save(valid);
        plugIns.forEach(plugIn -> plugIn.afterExecuteOperationTransaction(new AfterOperationArgs(operationKey, valid)));
        return new OperationResult(true, messages);
    }

    private static Object newInstance(String className) {
        try {
            return className.isEmpty() ? null : Class.forName(className).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
