package com.ralvedex.ibrarybasic.count;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * A seconds countdown for the "get verification code" buttons and the splash-ad skip button.
 * <p>
 * startTimer(n) calls setDisable("n") at once and then once a second with the seconds left, and
 * setAble(...) when it reaches 0. stopTimer() cancels it; for a verification code it also calls
 * setAble so the button can be used again (e.g. after the code could not be sent), while the
 * splash-ad countdown is only cancelled, because its screen moves on by itself. quitAndClean()
 * cancels without any callback and drops the factory (call it from onDestroy).
 */
public class YTCaptchaController {

    private static final String ABLE_MESSAGE = "获取验证码";
    /** 11-digit mainland mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private final TimerAim timerAim;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IStationFactory factory;
    private int secondsLeft;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                if (factory != null) {
                    factory.setDisable(String.valueOf(secondsLeft));
                }
                handler.postDelayed(this, 1000);
            } else {
                finish();
            }
        }
    };

    public YTCaptchaController(TimerAim timerAim) {
        this.timerAim = timerAim;
    }

    public void setFactory(IStationFactory factory) {
        this.factory = factory;
    }

    /**
     * Starts (or restarts) the countdown from seconds.
     */
    public void startTimer(int seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        if (secondsLeft <= 0) {
            finish();
            return;
        }
        running = true;
        if (factory != null) {
            factory.setDisable(String.valueOf(secondsLeft));
        }
        handler.postDelayed(tick, 1000);
    }

    public void stopTimer() {
        handler.removeCallbacks(tick);
        if (!running) {
            return;
        }
        if (timerAim == TimerAim.ForAD) {
            running = false;
        } else {
            finish();
        }
    }

    public void quitAndClean() {
        handler.removeCallbacks(tick);
        running = false;
        factory = null;
    }

    /**
     * Whether a code may be asked for this mobile number now: it is an 11-digit mainland mobile
     * number and no countdown is running.
     */
    public boolean isHit(String mobile) {
        return !running && !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    private void finish() {
        running = false;
        if (factory != null) {
            factory.setAble(timerAim == TimerAim.ForAD ? "" : ABLE_MESSAGE);
        }
    }
}
