/*
 * Runs a scripted walkthrough from main: it sets the current user, grants query permissions,
 * creates rows with save, drives each form operation with run, and prints results and stored rows.
 * The coordination half publishes, subscribes, and manually executes a task whose work runs on
 * CoordinationTaskDomainService's pool. It then waits for that pool before reading the task and
 * the SUB001 queue. The admin org half builds R, R!A and R!A!B, binds tenant 1001 to R, renames A,
 * toggles it and commits a root switch. The tests call save and execute statically.
 */
package kd.tsc.tsrbs.example;

import java.util.concurrent.TimeUnit;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.mq.MQFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.operation.OperationServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.opplugin.validator.foreignadminorg.ForeignSelectFunctionValidator;

/**
 * @description：示例：替宿主设置当前用户、授权、保存数据，逐一执行各操作，打印结果和改动的数据
 * @title: OperationExample
 */
public class OperationExample {

    private static final String ORG = "tsrbs_foreignadminorg";

    public static void main(String[] args) throws InterruptedException {
        // The grants below go to this same user id 10001, and the later commit and query
        // operations need those query permissions; without them the tests show both refused with a
        // permission message.
        RequestContext.get().setCurrUserId(10001L);
        PermissionServiceHelper.grant(10001L, "tsrbs", "tsrbs_chgtenantorg", ForeignSelectFunctionValidator.QUERY_PERM);
        PermissionServiceHelper.grant(10001L, "tsrbs", "tsrbs_synedadminorg", ForeignSelectFunctionValidator.QUERY_PERM);

        // 行政组织协同
        DynamicObject publisher = save("tsrbs_coordpublisher", "number", "PUB001");
        // Publishing sets pubstatus to "1", which the task validator needs before the manual
        // execution below can pass.
        run("tsrbs_coordpublisher", "publish", null, publisher);
        DynamicObject coordMsg = save("tsrbs_coordmsg", "publisher", publisher.getLong("id"), "content", "R!A changed");
        // Starts with enable "0"; the subscribe below, on a subscriber with the same msgsubno
        // SUB001 and publisher type tsrbs_coordpublisher, turns it to "1" so the task's subscriber
        // check passes.
        DynamicObject coordSubscriber = save("tsrbs_coordsubscriber", "msgsubno", "SUB001", "enable", "0");
        DynamicObject msgSubscriber = save("tsrbs_msgsubscriber", "msgsubno", "SUB001", "msgpublishertype", "tsrbs_coordpublisher");
        run("tsrbs_msgsubscriber", "subscribe", null, msgSubscriber);
        // The task is saved enabled with status "0", so every validator rule passes; manualexecute
        // hands it to the pool, so run prints before the message is sent.
        run("tsrbs_coordtask", "manualexecute", null, save("tsrbs_coordtask", "coordsubscriber", coordSubscriber.getLong("id"),
                "coordinationmsg", coordMsg.getLong("id"), "retrycount", 0, "enable", "1", "taskstatus", "0"));
        // 等协同任务执行完
        CoordinationTaskDomainService.EXECUTOR_SERVICE.shutdown();
        // After shutdown the pool rejects any new task, so no coordination task can be executed
        // later in this run; awaitTermination gives up after 30 seconds and the print may then
        // still show status "1".
        CoordinationTaskDomainService.EXECUTOR_SERVICE.awaitTermination(30, TimeUnit.SECONDS);
        print("tsrbs_coordtask");
        // The queue is named after the subscriber's msgsubno, so this lists the message content
        // sent by the task.
        System.out.println("  queue SUB001: " + MQFactory.received("SUB001"));
        // Unsubscribing sets the matching coordination subscriber's enable back to "0", as the
        // next print shows.
        run("tsrbs_msgsubscriber", "nosubscribe", null, msgSubscriber);
        print("tsrbs_coordsubscriber");
        run("tsrbs_coordpublisher", "disable", null, publisher);

        // 外部行政组织
        DynamicObject root = save(ORG, "longnumber", "R", "enable", "1");
        DynamicObject deptA = save(ORG, "parent", root.getLong("id"), "longnumber", "R!A", "enable", "1");
        // Binding tenant 1001 to root R makes every later operation on an org whose longnumber is
        // R or starts with "R!" write a sync record for that tenant.
        save("tsrbs_bindexternalorg", "tenantid", 1001L, "enable", "1", "synchstatus", "0", "oreignadminorg", root.getLong("id"));
        DynamicObject synedAdminOrg = save("tsrbs_synedadminorg", "tenantid", 1001L, "adminorg", root.getLong("id"));
        DynamicObject deptB = new DynamicObject(ORG);
        deptB.set("parent", deptA.getLong("id"));
        deptB.set("longnumber", "R!A!B");
        // Saved through the operation, not the helper, so its plugins run; operation type "1"
        // yields an insert record for tenant 1001.
        run(ORG, "save", "1", deptB);
        // Only changed in memory; the update operation compares it with the stored "R!A" and moves
        // R!A!B to R!A2!B.
        deptA.set("longnumber", "R!A2");
        run(ORG, "save", "2", deptA);
        print(ORG);
        // Disable then enable write sync records with operation codes "4" and "3".
        run(ORG, "disable", null, deptA);
        run(ORG, "enable", null, deptA);
        print("tsrbs_synrecord");
        run("tsrbs_synedadminorg", "query", null, synedAdminOrg);
        // Switches tenant 1001's root to A; the prints after show the binding, the remaining sync
        // records and the cleared synced orgs.
        run("tsrbs_chgtenantorg", "commit", null, save("tsrbs_chgtenantorg", "tenantid", 1001L, "rootadminorg", deptA.getLong("id")));
        print("tsrbs_bindexternalorg");
        print("tsrbs_synrecord");
        print("tsrbs_synedadminorg");
    }

    /**
     * Takes field name and value pairs: an odd count throws ArrayIndexOutOfBoundsException and a
     * non-String name throws ClassCastException. The row is saved directly through
     * HRBaseServiceHelper, so no operation plugin or validator runs, which lets callers set up
     * rows in any state. Callers read the new row's id from the returned object.
     */
    public static DynamicObject save(String entity, Object... fieldValues) {
        DynamicObject obj = new DynamicObject(entity);
        for (int i = 0; i < fieldValues.length; i += 2) {
            obj.set((String) fieldValues[i], fieldValues[i + 1]);
        }
        new HRBaseServiceHelper(entity).saveOne(obj);
        return obj;
    }

    // 按表单的方式执行操作
    public static OperationResult execute(String entity, String operationKey, String operationType, DynamicObject... rows) {
        // Each call builds its own option; appnumber is always "tsrbs" and operationtype may be
        // null, as for most operations here.
        OperateOption option = OperateOption.create();
        option.setVariableValue("appnumber", "tsrbs");
        option.setVariableValue("operationtype", operationType);
        // All rows run in one operation, so its result message joins the messages of every refused
        // row.
        return OperationServiceHelper.executeOperate(operationKey, entity, rows, option);
    }

    private static void run(String entity, String operationKey, String operationType, DynamicObject row) {
        OperationResult result = execute(entity, operationKey, operationType, row);
        // Prints the in-memory row after the operation, which may differ from what was stored.
        System.out.println(entity + "." + operationKey + ": " + (result.isSuccess() ? "success " : "failure ") + result.getMessage() + "\n  " + row);
    }

    private static void print(String entity) {
        // An empty filter array loads every row of the entity.
        for (DynamicObject row : new HRBaseServiceHelper(entity).loadDynamicObjectArray(new QFilter[0])) {
            System.out.println("  stored: " + row);
        }
    }
}
