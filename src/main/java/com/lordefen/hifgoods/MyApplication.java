/*
 * Keeps the login state as strings in the private SharedPreferences file "user", with each getter
 * and setter pair mapped to one key through get and put. preferences is only assigned in onCreate,
 * so the accessors work once the application has been created.
 */
package com.lordefen.hifgoods;

import android.app.Application;
import android.content.SharedPreferences;

/**
 * Description : 应用入口，保存登录状态（token、头像、帐号、等级、用户名）
 */

public class MyApplication extends Application {

    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = getSharedPreferences("user", MODE_PRIVATE);
    }

    /**
     * An absent key reads as the empty string, never null, so callers test for emptiness, and
     * writing "" counts as cleared.
     */
    private String get(String key) {
        return preferences.getString(key, "");
    }

    /**
     * apply writes to disk in the background, but the new value is visible to the next get at
     * once.
     */
    private void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public String getAvatar() {
        return get("avatar");
    }

    public void setAvatar(String avatar) {
        put("avatar", avatar);
    }

    public String getMobile() {
        return get("mobile");
    }

    public void setMobile(String mobile) {
        put("mobile", mobile);
    }

    public String getLevel() {
        return get("level");
    }

    public void setLevel(String level) {
        put("level", level);
    }

    public String getUser_name() {
        return get("user_name");
    }

    public void setUser_name(String user_name) {
        put("user_name", user_name);
    }
}
