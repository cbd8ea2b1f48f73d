/*
 * Publishes coordination-message publishers. The status, publish date and publisher fields are
 * added to the operation's field list. Inside the operation transaction, each record is marked
 * with the published status value, given one shared publish timestamp, and gets the current user's
 * id as its publisher.
 */
package kd.tsc.tsrbs.opplugin.web.coordination;

import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.BeginOperationTransactionArgs;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.common.constants.coordination.PublishStatusEnum;

/**
 * @description：行政组织协同消息发布者发布作业
 * @title: CoordPublisherPubOp
 */
public class CoordPublisherPubOp extends HRDataBaseOp {

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        super.onPreparePropertys(args);
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("pubstatus");
        fieldKeys.add("publishdate");
        fieldKeys.add("puber");
    }

    @Override
    public void beginOperationTransaction(BeginOperationTransactionArgs args) {
        super.beginOperationTransaction(args);
        DynamicObject[] dataEntities = args.getDataEntities();
        // Taken once so all records published in one batch share the same publish date.
        Date publishDate = new Date();
        //获取当前用户
        long currUserId = RequestContext.get().getCurrUserId();
        for(DynamicObject dataEntity : dataEntities){
            dataEntity.set("pubstatus", PublishStatusEnum.PUBLISHED.getNumber());
            dataEntity.set("publishdate", publishDate);
            // The publisher field is set straight from the numeric current-user id.
            dataEntity.set("puber", currUserId);
        }
    }
}
