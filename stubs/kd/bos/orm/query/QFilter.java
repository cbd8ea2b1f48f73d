// 宿主平台替身：在内存中求值的过滤条件。
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp;
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public boolean test(DynamicObject obj) {
        Object actual = obj.get(property);
        boolean matched;
        if (QCP.in.equals(cp)) {
            matched = ((Collection<?>) value).stream().anyMatch(one -> same(actual, one));
        } else if (QCP.like.equals(cp)) {
            matched = actual != null && actual.toString().matches(Pattern.quote(value.toString()).replace("%", "\\E.*\\Q"));
        } else {
            matched = same(actual, value);
        }
        return matched && ands.stream().allMatch(filter -> filter.test(obj));
    }

    private static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).longValue() == ((Number) expected).longValue();
        }
        return Objects.equals(actual, expected);
    }
}
