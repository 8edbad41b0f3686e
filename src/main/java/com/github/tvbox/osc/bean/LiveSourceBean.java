/*
 * A live source as stored under the Hawk key live_source_url_current: a display name, a uniKey,
 * and the URL that ApiConfig.selectLiveUrlAndLoad fetches. That method needs the URL to contain a
 * slash.
 */
package com.github.tvbox.osc.bean;

public class LiveSourceBean {
    public String sourceName;
    public String sourceUrl;
    public String uniKey;

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getUniKey() {
        return uniKey;
    }

    public void setUniKey(String uniKey) {
        this.uniKey = uniKey;
    }
}
