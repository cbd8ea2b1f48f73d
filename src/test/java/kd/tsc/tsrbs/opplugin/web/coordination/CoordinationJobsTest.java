/*
 * Tests the coordination operations through OperationExample.execute: publishing and disabling a
 * publisher, subscribing and unsubscribing, manual execution that sends to the queue, and each
 * validator refusal. Rows are set up with save, which runs no operation, so tasks can start in any
 * state. The task helper gives each task its own publisher, message and subscriber.
 */
package kd.tsc.tsrbs.opplugin.web.coordination;

import static kd.tsc.tsrbs.example.OperationExample.execute;
import static kd.tsc.tsrbs.OperationTestSupport.load;
import static kd.tsc.tsrbs.example.OperationExample.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Collections;

import org.junit.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.mq.MQFactory;

public class CoordinationJobsTest {

    private static final String SUBSCRIBER = "tsrbs_msgsubscriber";

    @Test
    public void publishThenDisable() {
        // The current user at publish time is stored as puber, checked as 7 below.
        RequestContext.get().setCurrUserId(7L);
        DynamicObject publisher = save("tsrbs_coordpublisher", "number", "P1");
        execute("tsrbs_coordpublisher", "publish", null, publisher);
        assertEquals("1", load("tsrbs_coordpublisher", publisher).getString("pubstatus"));
        assertEquals(7L, load("tsrbs_coordpublisher", publisher).getLong("puber"));
        execute("tsrbs_coordpublisher", "disable", null, publisher);
        assertEquals("2", load("tsrbs_coordpublisher", publisher).getString("pubstatus"));
    }

    @Test
    public void subscribeThenUnsubscribe() {
        DynamicObject coordSub = save("tsrbs_coordsubscriber", "msgsubno", "S-A", "enable", "0");
        DynamicObject otherSub = save("tsrbs_coordsubscriber", "msgsubno", "S-B", "enable", "0");
        // Not yet subscribed and of the coordination publisher type, so subscribing it enables
        // coordination subscriber S-A.
        DynamicObject fresh = save(SUBSCRIBER, "msgsubno", "S-A", "msgpublishertype", "tsrbs_coordpublisher", "substatus", "0");
        // Type "other" gets subscribed but does not enable S-B, which stays "0".
        DynamicObject otherType = save(SUBSCRIBER, "msgsubno", "S-B", "msgpublishertype", "other", "substatus", "0");
        DynamicObject subscribed = save(SUBSCRIBER, "msgsubno", "S-C", "msgpublishertype", "other", "substatus", "1");
        // Three rows in one operation; only the already subscribed S-C is refused, so the message
        // holds just one line.
        assertEquals("该订阅者已被订阅。", execute(SUBSCRIBER, "subscribe", null, fresh, otherType, subscribed).getMessage());
        assertEquals("1", load(SUBSCRIBER, fresh).getString("substatus"));
        assertEquals("1", load("tsrbs_coordsubscriber", coordSub).getString("enable"));
        assertEquals("0", load("tsrbs_coordsubscriber", otherSub).getString("enable"));

        // The unsubscribed S-D row gives the cancelled message, while fresh goes back to "0" and
        // S-A is disabled.
        assertEquals("该订阅者已取消订阅。", execute(SUBSCRIBER, "nosubscribe", null, fresh,
                save(SUBSCRIBER, "msgsubno", "S-D", "msgpublishertype", "other", "substatus", "0")).getMessage());
        assertEquals("0", load(SUBSCRIBER, fresh).getString("substatus"));
        assertEquals("0", load("tsrbs_coordsubscriber", coordSub).getString("enable"));
    }

    @Test
    public void manualExecutePublishesTheMessage() throws InterruptedException {
        // Enable "1", status "0", subscriber "1" and pubstatus "1" pass every validator rule.
        DynamicObject task = task("1", "0", "1", "1");
        execute("tsrbs_coordtask", "manualexecute", null, task);
        // The task runs on the pool, so this polls up to 100 times 50 ms, about 5 seconds, for
        // status "2".
        for (int i = 0; i < 100 && !"2".equals(load("tsrbs_coordtask", task).getString("taskstatus")); i++) {
            Thread.sleep(50);
        }
        assertEquals("2", load("tsrbs_coordtask", task).getString("taskstatus"));
        // The queue name is "Q" plus the message id, so each test reads only its own queue.
        assertEquals(Collections.singletonList("content"), MQFactory.received(task.getString("coordsubscriber.msgsubno")));
    }

    @Test
    public void validatorRefusesEachBrokenRule() {
        // Each of the four tasks breaks one rule, in the validator's order, so the joined message
        // lists all four in row order.
        OperationResult result = execute("tsrbs_coordtask", "manualexecute", null, task("0", "0", "1", "1"),
                task("1", "2", "1", "1"), task("1", "0", "0", "1"), task("1", "0", "1", "2"));
        assertFalse(result.isSuccess());
        assertEquals("协同任务未启用，不能执行。\n协同任务正在执行或已执行成功，不能重复执行。\n"
                + "协同任务的订阅者未订阅，不能执行。\n协同消息的发布者未发布，不能执行。", result.getMessage());
    }

    private static DynamicObject task(String enable, String taskStatus, String subscriberEnable, String pubStatus) {
        // References are stored as objects rather than ids; the publisher only gets a pubstatus.
        DynamicObject coordMsg = save("tsrbs_coordmsg", "publisher", save("tsrbs_coordpublisher", "pubstatus", pubStatus), "content", "content");
        DynamicObject coordSub = save("tsrbs_coordsubscriber", "msgsubno", "Q" + coordMsg.getLong("id"), "enable", subscriberEnable);
        return save("tsrbs_coordtask", "coordsubscriber", coordSub, "coordinationmsg", coordMsg, "enable", enable, "taskstatus", taskStatus);
    }
}
