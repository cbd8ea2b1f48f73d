/*
 * Runs coordination tasks manually. It adds the task fields to the operation's field list and
 * registers CoordinationTaskValidator, which rejects tasks that fail the manual-execution checks.
 * After the operation transaction, when the key is manualexecute, it builds one CoordinationTask
 * per record with the manual-execution type. Each task is submitted to the executor exposed by
 * CoordinationTaskDomainService, so execution is asynchronous and the operation returns without
 * waiting.
 */
package kd.tsc.tsrbs.opplugin.web.coordination;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.plugin.AddValidatorsEventArgs;
import kd.bos.entity.plugin.PreparePropertysEventArgs;
import kd.bos.entity.plugin.args.AfterOperationArgs;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.opplugin.web.HRDataBaseOp;
import kd.tsc.tsrbs.business.domain.service.CoordinationTaskDomainService;
import kd.tsc.tsrbs.business.task.coordination.CoordinationTask;
import kd.tsc.tsrbs.common.constants.coordination.CoordExecuteTypeEnum;
import kd.tsc.tsrbs.opplugin.validator.coordination.CoordinationTaskValidator;

/**
 * @description：行政组织协同任务执行Op
 * @title: CoorinationTaskOp
 */
public class CoorinationTaskOp extends HRDataBaseOp {

    /**
     * Static executor exposed by CoordinationTaskDomainService; this op only submits work to it.
     */
    private final ExecutorService executorService = CoordinationTaskDomainService.EXECUTOR_SERVICE;

    @Override
    public void onPreparePropertys(PreparePropertysEventArgs args) {
        // These fields are loaded onto each task record before the record is handed to
        // CoordinationTask.
        List<String> fieldKeys = args.getFieldKeys();
        fieldKeys.add("groupnum");
        fieldKeys.add("groupseq");
        fieldKeys.add("coordsubscriber");
        fieldKeys.add("retrycount");
        fieldKeys.add("coordinationmsg");
        fieldKeys.add("status");
        fieldKeys.add("enable");
        fieldKeys.add("taskstatus");
    }

    @Override
    public void onAddValidators(AddValidatorsEventArgs args) {
        super.onAddValidators(args);
        // Validation runs before the transaction, so tasks that fail the manual-execution check
        // are not among the records submitted afterwards.
        args.addValidator(new CoordinationTaskValidator());
    }

    @Override
    public void afterExecuteOperationTransaction(AfterOperationArgs args) {
        String operationKey = args.getOperationKey();
        // Only manualexecute submits work; any other operation key routed here does nothing after
        // the transaction.
        if(HRStringUtils.equals(operationKey, "manualexecute")){
            DynamicObject[] dataEntities = args.getDataEntities();
            for(DynamicObject taskDy : dataEntities){
                //创建任务并提交线程池执行
                //手动执行
                executorService.submit(
                        new CoordinationTask(taskDy, CoordExecuteTypeEnum.MANUAL_EXECUTION.getType()));
            }
        }
    }
}
