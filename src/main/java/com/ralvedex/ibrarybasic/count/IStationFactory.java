package com.ralvedex.ibrarybasic.count;

/**
 * Receives the state of a YTCaptchaController countdown, on the main thread.
 */
public interface IStationFactory {

    /**
     * The countdown is over: the button may be used again.
     *
     * @param message text for the button ("获取验证码"; empty for the splash ad)
     */
    void setAble(String message);

    /**
     * The countdown is running.
     *
     * @param message the seconds left, e.g. "59"
     */
    void setDisable(String message);
}
