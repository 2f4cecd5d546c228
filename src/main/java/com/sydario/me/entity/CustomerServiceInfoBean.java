/*
 * Holds the customer-service contact details from get_service_info: a banner picture and the
 * company's name, phone, fax, QQ contact and address, all as strings that stay null when omitted.
 */
package com.sydario.me.entity;

/**
 * 客服信息（get_service_info）
 */
public class CustomerServiceInfoBean {

    private String banner;
    private String company_name;
    private String company_tel;
    private String company_fax;
    private String contacts_qq;
    private String company_address;

    public String getBanner() {
        return banner;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_tel() {
        return company_tel;
    }

    public String getCompany_fax() {
        return company_fax;
    }

    public String getContacts_qq() {
        return contacts_qq;
    }

    public String getCompany_address() {
        return company_address;
    }
}
