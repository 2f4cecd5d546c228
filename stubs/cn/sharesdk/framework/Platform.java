// Stand-in for cn.sharesdk.framework.Platform (not served by Maven Central): a sign-in/share
// platform. There is no WeChat app here, so actions report straight back to the listener:
// showUser gives the device's WeChat user (by default the stand-in server's seeded user 10001, or
// the profile set with setUserProfile), share records what was shared and completes. Both fail
// when the client is marked as not installed.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static HashMap<String, Object> userProfile = deviceUser();
    private static boolean clientValid = true;
    private static ShareParams lastShareParams;
    private static String lastSharePlatform;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Nothing is authorized or stored here, so there is no account to drop. */
    public void removeAccount(boolean removeCookie) {
    }

    public boolean isClientValid() {
        return clientValid;
    }

    /** Reports the signed-in user's profile (account is null: the user who authorizes). */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (!clientValid) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(userProfile));
        }
    }

    public void share(ShareParams params) {
        if (!clientValid) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
            }
            return;
        }
        lastShareParams = params;
        lastSharePlatform = name;
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /** The profile the next showUser reports (keys as the platform gives them), or null for the device's user. */
    public static void setUserProfile(HashMap<String, Object> profile) {
        userProfile = profile == null ? deviceUser() : profile;
    }

    /** The device's WeChat account: the stand-in server's seeded user 10001, known by its unionid. */
    private static HashMap<String, Object> deviceUser() {
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("unionid", "wx-union-10001");
        profile.put("openid", "openid-10001");
        profile.put("nickname", "小悦");
        profile.put("sex", 2);
        profile.put("province", "广东省");
        profile.put("city", "广州市");
        return profile;
    }

    /** Whether the platform's app counts as installed (default true). */
    public static void setClientValid(boolean valid) {
        clientValid = valid;
    }

    public static ShareParams getLastShareParams() {
        return lastShareParams;
    }

    public static String getLastSharePlatform() {
        return lastSharePlatform;
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String url;
        private String imageUrl;
        private String[] imageArray;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String[] getImageArray() {
            return imageArray;
        }

        public void setImageArray(String[] imageArray) {
            this.imageArray = imageArray;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
