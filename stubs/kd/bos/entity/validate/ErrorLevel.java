// 宿主平台替身：校验级别。
package kd.bos.entity.validate;

public enum ErrorLevel {
    Error, FatalError
}
