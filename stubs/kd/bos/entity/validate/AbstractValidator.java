// 宿主平台替身：校验器基类。
package kd.bos.entity.validate;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.entity.ExtendedDataEntity;

public abstract class AbstractValidator {

    protected String entityKey;

    protected ExtendedDataEntity[] dataEntities;

    private String operateKey;

    private OperateOption option;

    // 由宿主读取
    public final List<String> messages = new ArrayList<>();

    public final List<ExtendedDataEntity> errorEntities = new ArrayList<>();

    public boolean fatal;

    public abstract void validate();

    public void initialize(String entityKey, String operateKey, OperateOption option, ExtendedDataEntity[] dataEntities) {
        this.entityKey = entityKey;
        this.operateKey = operateKey;
        this.option = option;
        this.dataEntities = dataEntities;
    }

    public String getOperateKey() {
        return operateKey;
    }

    public OperateOption getOption() {
        return option;
    }

    public ExtendedDataEntity[] getDataEntities() {
        return dataEntities;
    }

    public void addMessage(ExtendedDataEntity dataEntity, String message, ErrorLevel level) {
        messages.add(message);
        if (level == ErrorLevel.FatalError) {
            fatal = true;
        } else {
            errorEntities.add(dataEntity);
        }
    }
}
