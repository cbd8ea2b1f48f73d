/*
 * Codes for an org's lastestsyncstatus; SynRecordService writes WAIT_SYNC's "0" when an org has to
 * be synced.
 */
package kd.tsc.tsrbs.common.enums.foreignadminorg;

/**
 * @description：外部行政组织同步状态
 * @title: ForeignSynStatusEnum
 */
public enum ForeignSynStatusEnum {
    // 待同步
    WAIT_SYNC("0"),
    // 同步中
    SYNCHRONIZING("1");

    public final String code;

    ForeignSynStatusEnum(String code) {
        this.code = code;
    }
}
