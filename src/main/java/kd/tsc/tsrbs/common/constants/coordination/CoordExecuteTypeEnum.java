/*
 * Code for how a coordination task is executed; MANUAL_EXECUTION is "1", read through getType.
 */
package kd.tsc.tsrbs.common.constants.coordination;

/**
 * @description：行政组织协同任务执行方式
 * @title: CoordExecuteTypeEnum
 */
public enum CoordExecuteTypeEnum {
    // 手动执行
    MANUAL_EXECUTION("1");

    private final String type;

    CoordExecuteTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
