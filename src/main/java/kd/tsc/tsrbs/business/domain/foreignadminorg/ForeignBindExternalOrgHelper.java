/*
 * Reads and saves tsrbs_bindexternalorg rows, the link from a tenant to its root foreign admin
 * org, with a tenant filter on tenantid; callers share one instance through the Singleton enum.
 */
package kd.tsc.tsrbs.business.domain.foreignadminorg;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * @description：生态伙伴租户与外部根组织的绑定关系的查询与更新
 * @title: ForeignBindExternalOrgHelper
 */
public class ForeignBindExternalOrgHelper {

    private final HRBaseServiceHelper bindExternalOrgHelper = new HRBaseServiceHelper("tsrbs_bindexternalorg");

    public DynamicObject queryByTenantId(long tenantId) {
        return bindExternalOrgHelper.loadDynamicObject(new QFilter("tenantid", QCP.equals, tenantId));
    }

    public void updateOne(DynamicObject bindTenantOb) {
        bindExternalOrgHelper.saveOne(bindTenantOb);
    }

    /**
     * The enum constant is created once by class initialisation, so getInstance always returns the
     * same helper.
     */
    public enum Singleton {
        INSTANCE;

        private final ForeignBindExternalOrgHelper instance = new ForeignBindExternalOrgHelper();

        public ForeignBindExternalOrgHelper getInstance() {
            return instance;
        }
    }
}
