/*
 * Holds one page of a company list: the total, page and pageSize counts alongside the items. Each
 * item is a tenant id, name and phone, and its toString prints all three.
 */
package com.welvivik.mvvm.module.home.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 公司列表
 */
public class CompanyList implements Serializable {

    public int total;
    public int page;
    public int pageSize;
    public List<CompanyInfo> items;

    public class CompanyInfo {

        public String tenantId;
        public String tenantName;
        public String tenantTel;

        @Override
        public String toString() {
            return "CompanyInfo{" +
                    "tenantId='" + tenantId + '\'' +
                    ", tenantName='" + tenantName + '\'' +
                    ", tenantTel='" + tenantTel + '\'' +
                    '}';
        }
    }
}
