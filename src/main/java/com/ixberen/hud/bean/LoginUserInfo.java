/*
 * Holds a login response whose user record comes as a JSON string in data. getUser parses that
 * string with Gson into a User only on first need and caches it in user1, so later calls return
 * the same object. The Lombok annotations generate the accessors and constructors, including a
 * separate getUser1 that returns the cache without parsing.
 */
package com.ixberen.hud.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 登录成功后用户信息
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class LoginUserInfo extends Base<String> implements Serializable {

    /**
     * 数据(json)字符串 映射user
     */
    private String data;

    /**
     * user 映射数据(字符串)
     */
    private User user1;

    /**
     * Checks in order: return the cached user, return null when data is null or empty, else parse
     * and cache. A later change to data does not refresh a user that is already cached.
     */
    public User getUser() {
        if (user1 != null) {
            return user1;
        }
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        // Malformed JSON makes Gson throw, and user1 then stays null.
        this.user1 = new Gson().fromJson(data, User.class);
        return user1;
    }

    /**
     * 用户信息
     */
    @NoArgsConstructor
    @AllArgsConstructor
    @Data
    public static class User implements Serializable {
        /**
         * A fixed version id keeps earlier serialized User objects readable after the class is
         * recompiled.
         */
        private static final long serialVersionUID = 1L;
        /**
         * 1.用户ID
         */
        private Long userId;

        /**
         * 2.用户编号
         */
        private String username;

        /**
         * 3.密码
         */
        private String password;

        /**
         * 4.手机
         */
        private String mobile;

        private Integer status;

        private Long createUserId;

        /**
         * 7.openid
         */
        private String openid;

        /**
         * 8.uinionId
         */
        private String unionid;

        /**
         * 9.nickname
         */
        private String nickname;

        /**
         * 10.头像
         */
        private String avatar;

        /**
         * 11.性别
         */
        private String gender;

        /**
         * 12.del
         */
        private Integer del;
    }
}
