/*
 * One site from a JSON config's sites array. ApiConfig.sourceBeanList stores it under its key, so
 * a later site with the same key replaces the earlier one.
 */
package com.github.tvbox.osc.bean;

public class SourceBean {
    public String key;
    public String name;
    public String api;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }
}
