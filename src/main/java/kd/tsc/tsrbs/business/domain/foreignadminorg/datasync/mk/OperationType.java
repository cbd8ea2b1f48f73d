package kd.tsc.tsrbs.business.domain.foreignadminorg.datasync.mk;

/**
 * @description：外部行政组织同步记录的操作类型
 * @title: OperationType
 */
public enum OperationType {
    // 新增
    INSERT("1"),
    // 修改
    UPDATE("2"),
    // 启用
    START_USING("3"),
    // 禁用
    FORBIDDEN("4");

    public final String code;

    OperationType(String code) {
        this.code = code;
    }
}
