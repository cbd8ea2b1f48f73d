// 宿主平台替身：内存消息队列。
package kd.bos.mq;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MQFactory {

    private static final MQFactory FACTORY = new MQFactory();

    private static final Map<String, List<Object>> QUEUES = new ConcurrentHashMap<>();

    public static MQFactory get() {
        return FACTORY;
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(received(queue));
    }

    public static List<Object> received(String queue) {
        return QUEUES.computeIfAbsent(queue, key -> new CopyOnWriteArrayList<>());
    }
}
