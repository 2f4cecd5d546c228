// Stand-in for MLVBLiveRoom of Tencent's MLVB live room (demo source that apps copy in, served by
// no registry; it runs on Tencent's IM service): the app's client of the room service, one per
// application. It signs in with a LoginInfo, enters and leaves a room, and sends text and custom
// messages to it; it keeps what it sent (getSentMessages). Callbacks come on the main thread.
// What the IM service brings from the other members reaches the listener through
// deliverRoomCustomMsg, deliverError and destroyRoom.
package com.tencent;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.roomutil.commondef.LoginInfo;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public class MLVBLiveRoom {

    private static MLVBLiveRoom sInstance;

    private final Context mAppContext;
    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final List<String> mSent = new ArrayList<>();
    private IMLVBLiveRoomListener mListener;
    private LoginInfo mLoginInfo;
    private String mSelfName;
    private String mSelfAvatar;
    private String mRoomID;

    private MLVBLiveRoom(Context appContext) {
        mAppContext = appContext;
    }

    /** The client of this application (a new application, as a new process, gets a new one). */
    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mAppContext != app) {
            sInstance = new MLVBLiveRoom(app);
        }
        return sInstance;
    }

    /** Signs in; the IM service needs the user's id and signature. */
    public void login(final LoginInfo loginInfo, final IMLVBLiveRoomListener.LoginCallback callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(loginInfo.userID) || TextUtils.isEmpty(loginInfo.userSig)) {
                    callback.onError(-1, "登录失败：缺少用户 ID 或签名");
                    return;
                }
                mLoginInfo = loginInfo;
                callback.onSuccess();
            }
        });
    }

    /** The one signed in, or null. */
    public LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public void setSelfProfile(String userName, String avatarURL) {
        mSelfName = userName;
        mSelfAvatar = avatarURL;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /** Enters the room; only a signed-in user can. There is no stream to show in the view. */
    public void enterRoom(final String roomID, TXCloudVideoView view, final IMLVBLiveRoomListener.EnterRoomCallback callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mLoginInfo == null) {
                    callback.onError(-1, "进房失败：未登录");
                    return;
                }
                mRoomID = roomID;
                callback.onSuccess();
            }
        });
    }

    public void exitRoom(final IMLVBLiveRoomListener.ExitRoomCallback callback) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mRoomID = null;
                callback.onSuccess();
            }
        });
    }

    public void sendRoomTextMsg(String message, final IMLVBLiveRoomListener.SendRoomTextMsgCallback callback) {
        final boolean sent = send("text " + message);
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "发送失败：不在房间中");
                }
            }
        });
    }

    /** The callback may be null. */
    public void sendRoomCustomMsg(String cmd, String message, final IMLVBLiveRoomListener.SendRoomCustomMsgCallback callback) {
        final boolean sent = send(cmd + " " + message);
        if (callback == null) {
            return;
        }
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    callback.onSuccess();
                } else {
                    callback.onError(-1, "发送失败：不在房间中");
                }
            }
        });
    }

    /** A message goes out only from inside a room. */
    private boolean send(String message) {
        if (mRoomID == null) {
            return false;
        }
        mSent.add(message);
        return true;
    }

    /** What this client sent to rooms, in order: "text <message>" or "<cmd> <message>". */
    public List<String> getSentMessages() {
        return mSent;
    }

    // ---- what the IM service delivers ----

    /** Another member's custom message reaches this client in its room. */
    public void deliverRoomCustomMsg(final String userID, final String userName, final String userAvatar, final String cmd, final String message) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (mRoomID != null && mListener != null) {
                    mListener.onRecvRoomCustomMsg(mRoomID, userID, userName, userAvatar, cmd, message);
                }
            }
        });
    }

    /** The service reports an error (-7: this account was signed in elsewhere). */
    public void deliverError(final int errCode, final String errMsg) {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                if (errCode == -7) {
                    mLoginInfo = null;
                    mRoomID = null;
                }
                if (mListener != null) {
                    mListener.onError(errCode, errMsg, new Bundle());
                }
            }
        });
    }

    /** The anchor closes the room: its members are out of it. */
    public void destroyRoom() {
        mMain.post(new Runnable() {
            @Override
            public void run() {
                String roomID = mRoomID;
                mRoomID = null;
                if (roomID != null && mListener != null) {
                    mListener.onRoomDestroy(roomID);
                }
            }
        });
    }
}
