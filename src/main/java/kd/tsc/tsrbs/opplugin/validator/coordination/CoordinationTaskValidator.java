/*
 * Checks each coordination task before manual execution by passing it to a domain validation
 * service along with the manual-execution type. The service returns a string map: its "result"
 * entry holds a boolean as text, and its "errorMsg" entry holds the reason. Every record that
 * fails gets that reason as an error, so only that task is stopped.
 */
package kd.tsc.tsrbs.opplugin.validator.coordination;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.ErrorLevel;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.business.domain.service.CoordinationValidatorDomainService;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;

/**
 * @description：行政组织协同任务Validator
 * @title: CoordinationTaskValidator
 */
public class CoordinationTaskValidator extends HRDataBaseValidator {

    /**
     * Obtained once per validator instance from the service factory and used for every record in
     * the batch.
     */
    private final CoordinationValidatorDomainService coordinationValidatorDomainService = ServiceFactory.getService(CoordinationValidatorDomainService.class);

    private final CoordinationTaskDomainService coordinationTaskDomainService = ServiceFactory.getService(CoordinationTaskDomainService.class);

    @Override
    public void validate() {
        super.validate();
        if(dataEntities == null || dataEntities.length < 1){
            return;
        }

        for(ExtendedDataEntity dataEntity : dataEntities){
            DynamicObject taskDy = dataEntity.getDataEntity();
            //手动执行
            Map<String, String> validateResult = coordinationValidatorDomainService.validate(taskDy, CoordExecuteTypeEnum.MANUAL_EXECUTION.getType());
            // Boolean.parseBoolean yields false for a missing entry or any text other than "true"
            // (ignoring case), so a map without "result" also counts as a failure.
            if(!Boolean.parseBoolean(validateResult.get("result"))){
                //校验不通过，提示错误原因
                this.addMessage(dataEntity, validateResult.get("errorMsg"), ErrorLevel.Error);
            }
        }
    }
}
