/*
 * Publisher pubstatus codes, "1" published and "2" disabled; the task validator compares with
 * PUBLISHED's number.
 */
package kd.tsc.tsrbs.common.constants.coordination;

/**
 * @description：行政组织协同消息发布者发布状态
 * @title: PublishStatusEnum
 */
public enum PublishStatusEnum {
    PUBLISHED("1"),
    DISABLE("2");

    private final String number;

    PublishStatusEnum(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
