/*
 * Public string fields mirror the keys of a login or password-change reply and are read directly
 * by callers.
 */
package com.lordefen.hifgoods.bean;

/**
 * Description : 登录与修改密码应答。status 为 "1" 表示成功
 */

public class Authenticate {
    public String status;
    public String message;
    public String token;
    public String avatar;
    public String level;
    public String user_name;
}
