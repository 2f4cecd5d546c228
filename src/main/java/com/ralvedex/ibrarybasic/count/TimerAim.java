package com.ralvedex.ibrarybasic.count;

/**
 * What a YTCaptchaController counts down for.
 */
public enum TimerAim {
    /** 开屏广告倒计时 */
    ForAD,
    /** 手机号快捷登录验证码 */
    ForQuickLogin,
    /** 注册 / 找回密码验证码 */
    ForRegister,
    /** 绑定手机号验证码 */
    ForBindMobilePwd
}
