/*
 * Loads rows with one equals filter for assertions; load re-reads a saved object by its id and
 * takes the first match, throwing ArrayIndexOutOfBoundsException if none is stored.
 */
package kd.tsc.tsrbs;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class OperationTestSupport {

    public static DynamicObject[] loadBy(String entity, String property, Object value) {
        return new HRBaseServiceHelper(entity).loadDynamicObjectArray(new QFilter[]{new QFilter(property, QCP.equals, value)});
    }

    public static DynamicObject load(String entity, DynamicObject obj) {
        return loadBy(entity, "id", obj.getLong("id"))[0];
    }
}
