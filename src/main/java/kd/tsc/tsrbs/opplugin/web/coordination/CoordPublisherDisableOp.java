/*
 * Disables coordination-message publishers. It adds pubstatus and offlinedate to the fields
 * prepared for the operation. Then, inside the operation transaction, it sets each publisher's
 * status to the disable value and stamps its offline date.
 */
package kd.tsc.tsrbs.opplugin.web.coordination;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.common.constants.coordination.PublishStatusEnum;

/**
 * @description：行政组织协同消息发布者停用作业
 * @title: CoordPublisherDisableOp
 */
public class CoordPublisherDisableOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        List<String> fieldKeys = args.getFieldKeys();
        // These two fields are the ones written in beginOperationTransaction, so they are added to
        // the operation's field list here.
        fieldKeys.add("pubstatus");
        fieldKeys.add("offlinedate");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // One timestamp is taken before the loop so every publisher disabled in the same batch
        // gets an identical offline date.
        Date disableDate = new Date();
        for(DynamicObject dataEntity : dataEntities){
            dataEntity.set("pubstatus", PublishStatusEnum.DISABLE.getNumber());
            dataEntity.set("offlinedate", disableDate);
        }
    }
}
