/*
 * Handles subscribe and unsubscribe operations on message subscriber records. It adds the status,
 * subscriber, time, subscription-number and publisher-type fields to the operation's field list.
 * It registers CoordinationSubscriberValidator so records already in the target state are
 * rejected. Inside the operation transaction it updates each record's status. It then passes the
 * application service the subscription numbers of records whose publisher type is
 * tsrbs_coordpublisher. Subscribing also stamps the current user and one shared time.
 */
package kd.tsc.tsrbs.opplugin.web.coordination;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.business.ServiceFactory;
import kd.tsc.tsrbs.business.application.CoordinationApplicationService;
import kd.tsc.tsrbs.opplugin.validator.coordination.CoordinationSubscriberValidator;

/**
 * @description：行政组织协同消息订阅者订阅/取消订阅作业
 * @title: CoorinationSubscriberOp
 */
public class CoorinationSubscriberOp extends HRDataBaseOp {

    private final CoordinationApplicationService coordinationApplicationService = ServiceFactory.getService(CoordinationApplicationService.class);
    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // msgsubno and msgpublishertype are only read, not written; they decide which subscription
        // numbers reach the application service.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("substatus");
        fieldKeys.add("suber");
        fieldKeys.add("subtime");
        fieldKeys.add("msgsubno");
        fieldKeys.add("msgpublishertype");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // The validator runs before the transaction, so a record that is already subscribed or
        // unsubscribed never reaches the status update below.
        args.addValidator(new CoordinationSubscriberValidator());
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        String operationKey = args.getOperationKey();
        DynamicObject[] dataEntities = args.getDataEntities();

        //过滤出订阅类型为行政组织协同发布者的数据
        List<String> msgSubNos = Arrays.stream(dataEntities).filter(dataEntity -> dataEntity.getString("msgpublishertype")
                .equals("tsrbs_coordpublisher")).map(dataEntity -> dataEntity.getString("msgsubno")).collect(Collectors.toList());
        //获取当前订阅人和订阅时间
        long currUserId = RequestContext.get().getCurrUserId();
        // Taken once so every record subscribed in the batch gets the same subscription time.
        Date subDate = new Date();

        // The status values written here, "1" for subscribed and "0" for unsubscribed, are exactly
        // the ones the validator compares against.
        if(HRStringUtils.equals(operationKey, "subscribe")){
            //订阅
            for(DynamicObject dataEntity : dataEntities){
                dataEntity.set("substatus", "1");
                dataEntity.set("suber", currUserId);
                dataEntity.set("subtime", subDate);
            }
            // The service is called after every record has been updated, inside the same
            // transaction callback.
            coordinationApplicationService.subscribeInDomainCoordMsg(msgSubNos);
        }
        if(HRStringUtils.equals(operationKey, "nosubscribe")){
            //取消订阅
            for(DynamicObject dataEntity : dataEntities){
                // Unsubscribing resets only the status; suber and subtime keep the values from the
                // last subscription.
                dataEntity.set("substatus", "0");
            }
            coordinationApplicationService.unsubscribeInDomainCoordMsg(msgSubNos);
        }
    }
}
