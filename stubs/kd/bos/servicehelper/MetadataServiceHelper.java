// 宿主平台替身：元数据取自 metadata.properties。
package kd.bos.servicehelper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import kd.bos.entity.MainEntityType;

public class MetadataServiceHelper {

    public static final Properties METADATA = new Properties();

    static {
        try (Reader reader = new InputStreamReader(
                MetadataServiceHelper.class.getResourceAsStream("/metadata.properties"), StandardCharsets.UTF_8)) {
            METADATA.load(reader);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MainEntityType getDataEntityType(String entityNumber) {
        return new MainEntityType(METADATA.getProperty(entityNumber));
    }
}
