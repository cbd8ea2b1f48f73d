/*
 * Checks a coordination task before it runs and reports only the first rule it breaks, in this
 * order: task enabled, not running or done, subscriber enabled, publisher published.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.tsc.tsrbs.common.constants.coordination.PublishStatusEnum;

/**
 * @description：行政组织协同任务执行前校验，按顺序返回第一条不满足的规则
 * @title: CoordinationValidatorDomainService
 */
public class CoordinationValidatorDomainService {

    public Map<String, String> validate(DynamicObject taskDy, String executeType) {
        String errorMsg = null;
        // Status "0" and failed "3" both pass the second rule, so a failed task may run again:
        // enable "1", taskstatus "3", subscriber enable "1", pubstatus "1" gives result "true".
        String taskStatus = taskDy.getString("taskstatus");
        // Only the exact string "1" counts as enabled; null, "0" or any other value fails.
        if (!HRStringUtils.equals(taskDy.getString("enable"), "1")) {
            errorMsg = ResManager.loadKDString("协同任务未启用，不能执行。", "CoordinationValidatorDomainService_0", "tsc-tsrbs-business", new Object[0]);
        } else if (HRStringUtils.equals(taskStatus, "1") || HRStringUtils.equals(taskStatus, "2")) {
            // 执行中或已执行成功
            errorMsg = ResManager.loadKDString("协同任务正在执行或已执行成功，不能重复执行。", "CoordinationValidatorDomainService_1", "tsc-tsrbs-business", new Object[0]);
        } else if (!HRStringUtils.equals(taskDy.getString("coordsubscriber.enable"), "1")) {
            // The dotted keys read through the task's references, so the subscriber and the
            // message's publisher are checked as they are loaded.
            errorMsg = ResManager.loadKDString("协同任务的订阅者未订阅，不能执行。", "CoordinationValidatorDomainService_2", "tsc-tsrbs-business", new Object[0]);
        } else if (!HRStringUtils.equals(taskDy.getString("coordinationmsg.publisher.pubstatus"), PublishStatusEnum.PUBLISHED.getNumber())) {
            errorMsg = ResManager.loadKDString("协同消息的发布者未发布，不能执行。", "CoordinationValidatorDomainService_3", "tsc-tsrbs-business", new Object[0]);
        }
        // "result" holds "true" or "false" as text, and "errorMsg" is null when every rule passes.
        Map<String, String> result = new HashMap<>(2);
        result.put("result", String.valueOf(errorMsg == null));
        result.put("errorMsg", errorMsg);
        return result;
    }
}
