/*
 * Rejects subscribe and unsubscribe requests on subscriber records that are already in the
 * requested state. For the operation key "subscribe", any record whose substatus is "1" gets an
 * error. For "nosubscribe", any record whose substatus is "0" gets one. Each error is attached to
 * its own record, so only the offending rows are blocked and the rest of the batch can continue.
 */
package kd.tsc.tsrbs.opplugin.validator.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.entity.validate.ErrorLevel;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * @description：行政组织协同消息订阅Validator
 * @title: CoordinationSubscriberValidator
 */
public class CoordinationSubscriberValidator extends HRDataBaseValidator {
    @Override
    public void validate() {
        super.validate();
        // Return early when the operation carries no records, so neither loop ever iterates a null
        // array.
        if(dataEntities == null || dataEntities.length < 1){
            return;
        }

        String operateKey = this.getOperateKey();
        // The two keys are tested separately, so an operation key other than subscribe or
        // nosubscribe adds no messages at all.
        if(HRStringUtils.equals(operateKey, "subscribe")){
            //订阅值校验
            for(ExtendedDataEntity dataEntity : dataEntities){
                DynamicObject dy = dataEntity.getDataEntity();
                // The value "1" is the one CoorinationSubscriberOp writes on subscribe; a null or
                // empty status fails the first test and passes validation.
                if(HRStringUtils.isNotEmpty(dy.getString("substatus")) &&
                        HRStringUtils.equals(dy.getString("substatus"), "1")){
                    //若该订阅者已被订阅则新增校验错误提示：该订阅者已被订阅。
                    String errMsg = ResManager.loadKDString("该订阅者已被订阅。", "CoordinationSubscriberValidator_01", "tsc-tsrbs-opplugin", new Object[0]);
                    this.addMessage(dataEntity, errMsg, ErrorLevel.Error);
                }
            }
        }
        if(HRStringUtils.equals(operateKey, "nosubscribe")){
            //取消订阅值校验
            for(ExtendedDataEntity dataEntity : dataEntities){
                DynamicObject dy = dataEntity.getDataEntity();
                // The value "0" is the one CoorinationSubscriberOp writes on unsubscribe, so a
                // record that was never subscribed (empty status) can still be unsubscribed.
                if(HRStringUtils.isNotEmpty(dy.getString("substatus")) &&
                        HRStringUtils.equals(dy.getString("substatus"), "0")){
                    //若该订阅者已取消订阅则新增校验错误提示：该订阅者已取消订阅。
                    String errMsg = ResManager.loadKDString("该订阅者已取消订阅。", "CoordinationSubscriberValidator_02", "tsc-tsrbs-opplugin", new Object[0]);
                    this.addMessage(dataEntity, errMsg, ErrorLevel.Error);
                }
            }
        }
    }
}
