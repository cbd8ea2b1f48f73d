/*
 * Runnable that sends the task's message content to a queue named after the subscriber's msgsubno.
 * It saves the task as running ("1") first, then as done ("2") or failed ("3"), adding one to
 * retrycount on failure.
 */
package kd.tsc.tsrbs.business.task.coordination;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.mq.MQFactory;
import kd.bos.mq.MessagePublisher;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description：行政组织协同任务：把协同消息的内容发到订阅者的消息队列
 * @title: CoordinationTask
 */
public class CoordinationTask implements Runnable {

    private final HRBaseServiceHelper taskHelper = new HRBaseServiceHelper("tsrbs_coordtask");

    private final DynamicObject taskDy;

    private final String executeType;

    public CoordinationTask(DynamicObject taskDy, String executeType) {
        this.taskDy = taskDy;
        this.executeType = executeType;
    }

    @Override
    public void run() {
        // 执行中
        taskDy.set("taskstatus", "1");
        // Saving "1" before sending makes the validator refuse a second execution while this one
        // runs.
        taskHelper.saveOne(taskDy);
        try {
            // 队列名为订阅者的订阅编号
            MessagePublisher publisher = MQFactory.get().createSimplePublisher("tsc", taskDy.getString("coordsubscriber.msgsubno"));
            publisher.publish(taskDy.getString("coordinationmsg.content"));
            publisher.close();
            // 执行成功
            taskDy.set("taskstatus", "2");
        } catch (RuntimeException e) {
            // 执行失败，重试次数加一
            taskDy.set("taskstatus", "3");
            // Only a RuntimeException counts as failure; retrycount 0 becomes 1 and a null count
            // reads as 0.
            taskDy.set("retrycount", taskDy.getInt("retrycount") + 1);
        }
        // Runs on both paths, so the stored status never stays at "1" after a RuntimeException.
        taskHelper.saveOne(taskDy);
    }
}
