package com.yj.mcsdk.module.ad;

import com.yj.mcsdk.annotation.JsonField;
import com.yj.mcsdk.util.JsonBinder;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * One ad of the server's ad list: its title, the page it opens, its banner and the reward for a look.
 */
public class AdItem implements Serializable {

    @JsonField("Title")
    private String title;

    @JsonField("Url")
    private String url;

    @JsonField("ImageUrl")
    private String imageUrl;

    @JsonField("Reward")
    private String reward;

    public AdItem(JSONObject json) {
        JsonBinder.bind(json, this);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReward() {
        return reward;
    }
}
