// 宿主平台替身：多语言文本。
package kd.bos.dataentity.entity;

public class LocaleString {

    /**
     * This stub keeps one text for every locale; the platform class maps each language to its own
     * text.
     */
    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }
}
