package com.lordefen.hifgoods.bean;

/**
 * Description : 短信验证码应答。status 为 "success" 表示已发送
 */

public class Sms {
    public String status;
    public String message;
}
