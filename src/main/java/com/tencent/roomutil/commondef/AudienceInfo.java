/*
 * Holds one audience member's ID, name and avatar, plus a raw JSON userInfo string that
 * transferUserInfo unpacks into the name and avatar fields; Parcelable support lets instances be
 * passed between Android components.
 */
package com.tencent.roomutil.commondef;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class AudienceInfo implements Parcelable {
    public String userID;
    public String userInfo;

    public String userName;
    public String userAvatar;

    public AudienceInfo() {
    }

    public AudienceInfo(String userID, String userName, String userAvatar) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
    }

    /**
     * Overwrites userName and userAvatar from userInfo; a missing key yields an empty string via
     * optString, and malformed JSON leaves both fields unchanged.
     */
    public void transferUserInfo(){
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            this.userName = jsonObject.optString("userName");
            this.userAvatar = jsonObject.optString("userAvatar");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing the order on one side
     * only would swap values between fields.
     */
    protected AudienceInfo(Parcel in) {
        userID = in.readString();
        userInfo = in.readString();
        userName = in.readString();
        userAvatar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userID);
        dest.writeString(userInfo);
        dest.writeString(userName);
        dest.writeString(userAvatar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AudienceInfo> CREATOR = new Parcelable.Creator<AudienceInfo>() {
        @Override
        public AudienceInfo createFromParcel(Parcel in) {
            return new AudienceInfo(in);
        }

        @Override
        public AudienceInfo[] newArray(int size) {
            return new AudienceInfo[size];
        }
    };
}
