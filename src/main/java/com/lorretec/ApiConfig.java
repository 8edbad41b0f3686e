/*
 * A lazily created singleton holds the loaded sites and the live list URL. selectLiveUrlAndLoad
 * fetches a source through ConfigCallback, and handleResult reads the reply: a JSON object fills
 * sourceBeanList and takes liveUrl from its first lives entry, while any other text makes the
 * source URL itself the live list. The listener then hears onSuccess or onError.
 */
package com.lorretec;

import com.github.catvod.crawler.Spider;
import com.github.tvbox.osc.bean.LiveSourceBean;
import com.github.tvbox.osc.bean.SourceBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Loads a source URL: a JSON config (its sites, and its first live list) or a live list itself.
 */
public class ApiConfig {
    /**
     * Created on the first call to get, which checks it, locks the class and checks again, so only
     * one instance is built.
     */
    public static ApiConfig instance;
    public boolean isConfigLoadCache = false;
    public String liveUrl;
    public ConfigLoadListener liveListener;
    public final LinkedHashMap<String, SourceBean> sourceBeanList = new LinkedHashMap<>();

    public interface ConfigLoadListener {
        void onSuccess();

        void onError(String msg);
    }

    public static ApiConfig get() {
        if (instance == null) {
            synchronized (ApiConfig.class) {
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        return instance;
    }

    public void selectLiveUrlAndLoad(LiveSourceBean bean) {
        String url = bean.getSourceUrl();
        // The base URL is everything before the last slash: "a/b/c.json" gives "a/b". A URL with
        // no slash makes lastIndexOf return -1, and substring throws.
        HttpHelper.get(url, new ConfigCallback(this, url, url.substring(0, url.lastIndexOf('/')), liveListener));
    }

    public static void handleResult(ApiConfig config, RequestResult result, String url, String baseUrl,
                                    ConfigLoadListener listener) {
        // Null content is ignored, and the listener hears nothing.
        if (result.content == null) {
            return;
        }
        String content = result.content.toString().trim();
        // Only a leading { marks JSON; the trim lets leading whitespace through.
        if (content.startsWith("{")) {
            try {
                JsonObject json = JsonParser.parseString(content).getAsJsonObject();
                // A missing sites array, a missing key, name or api, or a non-object entry throws
                // a RuntimeException caught below. Sites added before the failure stay in the map.
                for (JsonElement element : json.getAsJsonArray("sites")) {
                    JsonObject site = element.getAsJsonObject();
                    SourceBean source = new SourceBean();
                    source.setKey(site.get("key").getAsString());
                    source.setName(site.get("name").getAsString());
                    source.setApi(site.get("api").getAsString());
                    // Stored by key in insertion order. A duplicate key replaces the value but
                    // keeps its first position.
                    config.sourceBeanList.put(source.getKey(), source);
                }
                JsonArray lives = json.getAsJsonArray("lives");
                // Only the first lives entry is used. An empty or missing array throws and is
                // reported as a parse error.
                config.liveUrl = lives.get(0).getAsJsonObject().get("url").getAsString();
            } catch (RuntimeException e) {
                // Reports the failure with the exception's message on a second line, and returns
                // before onSuccess.
                listener.onError("解析配置失败\n" + e.getMessage());
                return;
            }
        } else {
            // Non-JSON content is treated as the live list itself, so its own URL is what gets
            // fetched next.
            config.liveUrl = url;
        }
        listener.onSuccess();
    }

    /**
     * Each "./ in the content becomes "baseUrl/.
     */
    public String fixRelativePath(String content, String baseUrl) throws IOException {
        // Only a quote followed by ./ changes: with base B, "./x.js" becomes "B/x.js", while ../
        // and unquoted paths stay as they are.
        return content.replace("\"./", "\"" + baseUrl + "/");
    }

    public SourceBean getSource(String key) {
        // Returns null for a key that no loaded site uses.
        return sourceBeanList.get(key);
    }

    public Spider getCSP(SourceBean sourceBean) {
        // The returned Spider is built without using any field of sourceBean.
        KtChecks.checkParamNotNull(sourceBean, "sourceBean");
        return new Spider();
    }
}
