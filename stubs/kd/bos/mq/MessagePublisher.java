// 宿主平台替身：消息发布者。
package kd.bos.mq;

import java.util.List;

public class MessagePublisher {

    private final List<Object> queue;

    MessagePublisher(List<Object> queue) {
        this.queue = queue;
    }

    public void publish(Object message) {
        queue.add(message);
    }

    public void close() {
    }
}
