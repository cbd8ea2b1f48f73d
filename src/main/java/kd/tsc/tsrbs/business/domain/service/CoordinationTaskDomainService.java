/*
 * Holds one pool of four threads shared by every coordination task run; once shut down it takes no
 * more tasks.
 */
package kd.tsc.tsrbs.business.domain.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description：行政组织协同任务领域服务，持有执行协同任务的线程池
 * @title: CoordinationTaskDomainService
 */
public class CoordinationTaskDomainService {

    public static final ExecutorService EXECUTOR_SERVICE = Executors.newFixedThreadPool(4);
}
