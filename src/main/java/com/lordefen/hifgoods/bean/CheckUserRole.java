package com.lordefen.hifgoods.bean;

/**
 * Description : 用户角色验证应答。status："0" 未通过，"1" 验证码登录，"2" 密码登录
 */

public class CheckUserRole {
    public String status;
    public String message;
}
