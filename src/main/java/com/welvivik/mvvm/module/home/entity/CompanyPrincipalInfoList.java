/*
 * Wraps a list of principal records. Each record's toString joins carPlate, principalName and
 * tenantTel with two spaces, and the home fragment shows that text as dialog rows.
 */
package com.welvivik.mvvm.module.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 负责人
 */
public class CompanyPrincipalInfoList implements Serializable {
    public List<CompanyPrincipalInfo> items;

    public class CompanyPrincipalInfo {

        public String carPlate;
        public String principalName;
        public String tenantTel;

        @Override
        public String toString() {
            return String.format("%s  %s  %s", carPlate, principalName, tenantTel);
        }

    }
}
