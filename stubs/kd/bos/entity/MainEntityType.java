// 宿主平台替身：实体元数据。
package kd.bos.entity;

import kd.bos.dataentity.entity.LocaleString;

public class MainEntityType {

    private final LocaleString displayName;

    public MainEntityType(String displayName) {
        this.displayName = new LocaleString(displayName);
    }

    public LocaleString getDisplayName() {
        return displayName;
    }
}
