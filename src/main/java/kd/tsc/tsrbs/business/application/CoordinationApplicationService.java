/*
 * Sets the enable flag of coordination subscribers matched by msgsubno, "1" on subscribe and "0"
 * on unsubscribe, saving all matched rows in one call.
 */
package kd.tsc.tsrbs.business.application;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.query.QCP;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description：行政组织协同应用服务：订阅者订阅后启用、取消订阅后停用其协同订阅者
 * @title: CoordinationApplicationService
 */
public class CoordinationApplicationService {

    private final HRBaseServiceHelper coordSubscriberHelper = new HRBaseServiceHelper("tsrbs_coordsubscriber");

    public void subscribeInDomainCoordMsg(List<String> msgSubNos) {
        setCoordSubscriberEnable(msgSubNos, "1");
    }

    public void unsubscribeInDomainCoordMsg(List<String> msgSubNos) {
        setCoordSubscriberEnable(msgSubNos, "0");
    }

    private void setCoordSubscriberEnable(List<String> msgSubNos, String enable) {
        // Returns early on an empty list, so no IN filter without values is built and nothing is
        // saved.
        if (msgSubNos.isEmpty()) {
            return;
        }
        // Numbers with no coordination subscriber match nothing; a number repeated in the list
        // still loads each row once.
        DynamicObject[] coordSubscribers = coordSubscriberHelper.loadDynamicObjectArray(
                new QFilter[]{new QFilter("msgsubno", QCP.in, msgSubNos)});
        for (DynamicObject coordSubscriber : coordSubscribers) {
            coordSubscriber.set("enable", enable);
        }
        coordSubscriberHelper.save(coordSubscribers);
    }
}
