// 宿主平台替身：操作结果。
package kd.bos.entity.operate.result;

import java.util.List;

public class OperationResult {

    private final boolean success;

    private final List<String> messages;

    public OperationResult(boolean success, List<String> messages) {
        this.success = success;
        this.messages = messages;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return String.join("\n", messages);
    }
}
