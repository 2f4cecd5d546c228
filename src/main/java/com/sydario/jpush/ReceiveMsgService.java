/*
 * Takes the JSON string built by MyReceiver, branches on its numeric source, stores the message in
 * the local database and posts a system notification. Source 2 carries the whole payload inline.
 * Source 4 names an activity whose details are fetched by id, and any other source is resolved by
 * asking the server for the message detail. The per-message values live in instance fields, which
 * onHandleIntent sets before the network callbacks and the notification builders read them. Plain
 * messages go through showNotification, which posts an event and shows nothing when the chat
 * screen is already open. Activity messages get a custom layout whose images are filled in after
 * it is posted.
 */
package com.sydario.jpush;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.widget.RemoteViews;

import com.bumptech.glide.request.target.NotificationTarget;
import com.sydario.MainActivity;
import com.sydario.R;
import com.sydario.application.App;
import com.sydario.application.AppManager;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.im.IMActivityRxJava;
import com.sydario.im.entity.JPushData;
import com.sydario.network.ICallBack;
import com.sydario.shop.ShopActivity2;
import com.sydario.shop.WebActivity;
import com.melrefen.dblibrary.dao.ImgTxtDao;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.ImgTxtBean;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveMsgService extends IntentService {

    /**
     * Both DAOs are recreated at the start of every handled intent.
     */
    private MessageDao messageDao;
    private ImgTxtDao imgTxtDao;
    private int notifyId = 0;
    private String wx_user_id;
    private String msg_id;
    /**
     * Raw JSON string from MyReceiver, forwarded unchanged to the opened screen and inside the
     * update event.
     */
    private String data;
    private String title;
    private String content;
    private String timeStamp;
    /**
     * Stored message type: "7" or "8" for source 2, "9" for source 4, otherwise the type the
     * server returns.
     */
    private String msg_type;
    private IBaseModel model;
    /**
     * Link that showNotification may forward; set from the url or value of a source 2 message.
     */
    private String goLink = "";
    /**
     * Activity id from the payload; requestActionMsgDetail runs only when it is non-empty.
     */
    private String act_id = "";
    /**
     * Filled by requestActionMsgDetail's success callback and read by showActNotification.
     */
    private String actTitle;
    private String actLink;
    private String actContent;

    private String actPicUrl;

    public ReceiveMsgService() {
        super("ReceiveMsgService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Read again for each intent; an empty string when no user id has been stored.
        wx_user_id = (String) SpfUtils.get(this, "wx_user_id", "");
        messageDao = new MessageDao(this);
        imgTxtDao = new ImgTxtDao(this);
        model = new BaseModelImpl();

        // Intents without the data extra are ignored.
        data = intent.getStringExtra("data");
        if (data != null) {
            try {
                JSONObject obj = new JSONObject(data);
                msg_id = obj.getString("msg_id");
                timeStamp = obj.getString("date");
                title = obj.getString("title");
                content = obj.getString("message");
                // getInt also accepts the numeric string MyReceiver stored, so "2" becomes 2.
                int source = obj.getInt("source");
                if (source == 2){
                    // For source 2, msg_content is itself JSON text holding type, action and
                    // value, so it is parsed a second time.
                    JSONObject msgContent = new JSONObject(obj.getString("msg_content"));
                    int type = msgContent.getInt("type");
                    // Payload type 5 is stored as message type "7" with content, title and url
                    // taken from the nested value object; type 1 is stored as type "8" with value
                    // kept as a plain string.
                    if (type == 5){
                        MessageBean bean = new MessageBean();
                        bean.setAction(""+msgContent.getInt("action"));
                        msg_type = "7";
                        bean.setType("7");
                        // The date string must parse as a long for the row to be saved.
                        bean.setTimeStamp(Long.valueOf(timeStamp));
                        bean.setIsSend(2);
                        bean.setIsRead(0);
                        bean.setUserId(wx_user_id);
                        JSONObject value = msgContent.getJSONObject("value");
                        bean.setContent(value.getString("content"));
                        bean.setTitle(value.getString("title"));
                        bean.setUrl(value.getString("url"));
                        goLink = value.getString("url");
                        messageDao.createData(bean);
                    }else if (type == 1){
                        MessageBean bean = new MessageBean();
                        bean.setAction(""+msgContent.getInt("action"));
                        msg_type = "8";
                        bean.setType("8");
                        bean.setTimeStamp(Long.valueOf(timeStamp));
                        bean.setIsSend(2);
                        bean.setIsRead(0);
                        bean.setUserId(wx_user_id);
                        bean.setValue(msgContent.getString("value"));
                        goLink = msgContent.getString("value");
                        messageDao.createData(bean);
                    }

                    // The current millis truncated to int serve both as notification id and as
                    // PendingIntent request code, so successive notifications get separate
                    // intents. The notification is shown for any source 2 payload, even when the
                    // type is neither 5 nor 1 and nothing was stored.
                    int notifyId = (int) System.currentTimeMillis();
                    showNotification(title, content, notifyId);
                }else if (source == 4){
                    msg_type = "9";
                    if (obj.has("act_id")){
                        act_id = obj.getString("act_id");
                    }
                    // act_id starts as an empty string, so an empty or absent id skips the request
                    // and shows nothing.
                    if (act_id != null && !act_id.equals("")){
                        requestActionMsgDetail();
                    }
                }else {
                    // Cleared so that a link left by an earlier source 2 intent on this instance
                    // is not attached by showNotification.
                    goLink = "";
                    requestMsgDetail(source);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server for the full message. The callback stores it and then notifies, reading
     * msg_id, timeStamp, title and content from the fields onHandleIntent set.
     */
    private void requestMsgDetail(int source) {
        LinkedHashMap<String, String> param = CommonParams.getInstance().getMap();
        param.put("wx_user_id", wx_user_id);
        param.put("msg_id", msg_id);
        param.put("source", ""+source);
        // Nothing is stored or shown unless the server answers with status "1"; onFailed and other
        // statuses drop the message.
        model.doPostData("http://api.pushapp.example/index/read_msg", param, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("status").equals("1")) {
                        JSONObject data = obj.getJSONObject("data");
                        String type = data.getString("type");

                        //加入数据库
                        MessageBean messageBean = new MessageBean();
                        messageBean.setAction(data.getString("action"));
                        messageBean.setUserId(wx_user_id);
                        // The server's type overwrites msg_type so that the event in
                        // showNotification carries it.
                        msg_type = type;
                        messageBean.setType(type);
                        messageBean.setIsSend(2);
                        messageBean.setIsRead(0);
                        messageBean.setTimeStamp(Long.valueOf(timeStamp));

                        // Types 2 and 3 carry an array of image-text articles, each created as its
                        // own row that points at messageBean. Other types keep value as one string
                        // on the message row.
                        if (type.equals("2") || type.equals("3")) {
                            JSONArray value = data.getJSONArray("value");
                            for (int i=0;i<value.length();i++){
                                JSONObject jsonObject = value.getJSONObject(i);
                                ImgTxtBean imgTxtBean = new ImgTxtBean();
                                imgTxtBean.setTitle(jsonObject.getString("title"));
                                imgTxtBean.setAuthor(jsonObject.getString("author"));
                                imgTxtBean.setCover_img(jsonObject.getString("cover_img"));
                                imgTxtBean.setContent_source_url(jsonObject.getString("content_source_url"));
                                imgTxtBean.setUrl(jsonObject.getString("url"));
                                imgTxtBean.setDigest(jsonObject.getString("digest"));
                                imgTxtBean.setDate(jsonObject.getString("date"));
                                imgTxtBean.setMessageBean(messageBean);
                                imgTxtDao.createData(imgTxtBean);
                            }
                        } else {
                            messageBean.setValue(data.getString("value"));
                            messageDao.createData(messageBean);
                        }

                        int notifyId = (int) System.currentTimeMillis();
                        showNotification(title, content, notifyId);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Same request pattern keyed by action_id; a success fills the act fields and then builds the
     * activity notification.
     */
    private void requestActionMsgDetail() {
        LinkedHashMap<String, String> param = CommonParams.getInstance().getMap();
        param.put("wx_user_id", wx_user_id);
        param.put("action_id", act_id);
        model.doPostData("http://api.pushapp.example/index/get_action_info?v=v16", param, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.getString("status").equals("1")) {
                        JSONObject data = obj.getJSONObject("data");
                        actTitle = data.getString("title");
                        actLink = data.getString("link");
                        actContent = data.getString("content");
                        actPicUrl = data.getString("picture");

                        showActNotification();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String error) {
            }
        });
    }

    /**
     * Builds a custom-layout notification that opens the activity link, posts it with the bundled
     * logo, then starts Glide loads that swap in remote images.
     */
    private void showActNotification(){
        // The preference flag records that an activity message arrived, before any view is built.
        SpfUtils.put(ReceiveMsgService.this, "isActMsg", true);
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.layout_notification);
        remoteViews.setImageViewResource(R.id.remoteview_small_icon, R.mipmap.logo);
        remoteViews.setImageViewResource(R.id.remoteview_icon, R.mipmap.logo);
        String app_name = (String) SpfUtils.get(this, "app_name", "");
        String newConAct = "";
        // Falls back to the stored app name only when actTitle is null.
        if (actTitle != null) {
            newConAct = actTitle;
        } else {
            newConAct = app_name;
        }
        remoteViews.setTextViewText(R.id.remoteview_title, newConAct);
        remoteViews.setTextViewText(R.id.remoteview_time, TimeUtils.getTime());
        Spanned html;
        String str = "";
        // FROM_HTML_MODE_LEGACY on N and later matches the older single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            html = Html.fromHtml(actContent, Html.FROM_HTML_MODE_LEGACY);
        } else {
            html = Html.fromHtml(actContent);
        }
        // Entities are decoded by fromHtml. The passes below strip leftover <p> tags, then every
        // whitespace character, then any remaining tag. For example, "Big sale <br/>today" becomes
        // "Big sale\ntoday" and ends as "Bigsaletoday".
        String toString = html.toString();
        str = toString.replaceAll("<p>", "");
        str = str.replaceAll("</p>", "");

        // \s* already covers tab, CR and LF, so this removes every whitespace run, including
        // spaces between words.
        String regEx = "\\s*|\t|\r|\n"; //定义空格回车换行符
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        str = m.replaceAll(""); //过滤空格回车标签

        //去除单标签
        regEx = "<[^>]*>"; //定义HTML标签的正则表达式
        p = Pattern.compile(regEx);
        m = p.matcher(str);
        str = m.replaceAll(""); //过滤html标签

        remoteViews.setTextViewText(R.id.remoteview_content, str);

        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Activity messages use their own channel at default importance, separate from the
            // high-importance channel in showNotification. Creating the channel again on each
            // message keeps an existing channel's user-visible settings.
            String id = "com.sydario_actnotifi";
            String name = "com.sydario";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.canShowBadge();
            mChannel.enableVibration(true);
            mChannel.getAudioAttributes();
            mChannel.getGroup();
            mChannel.setBypassDnd(true);
            mChannel.setVibrationPattern(new long[]{100, 100, 200});
            mChannel.shouldShowLights();

            notificationManager.createNotificationChannel(mChannel);

            // setCustomContentView is the O-and-later counterpart of setContent in the older
            // branch below.
            notification = new Notification.Builder(this, id)
                    .setContentTitle(actTitle)
                    .setContentText(actContent)
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle(actTitle)
                    .setContentText(actContent)
                    .setContent(remoteViews)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
        }
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.vibrate = new long[]{0, 100, 200, 300};
        int notifyId = (int) System.currentTimeMillis();
        String docking_shop_url = (String) SpfUtils.get(this,"docking_shop_url","");
        Intent intent;
        // A link containing the stored shop URL opens the shop screen and any other link opens the
        // web view; an empty stored URL always leads to the web view.
        if (!docking_shop_url.equals("") && actLink.contains(docking_shop_url)){
            intent = new Intent(this, ShopActivity2.class);
        }else {
            intent = new Intent(this, WebActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isFromNotification",true);
        intent.putExtra("url",actLink);

        // notifyId doubles as the request code, and FLAG_ONE_SHOT lets the pending intent be sent
        // only once.
        PendingIntent intent1 = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_ONE_SHOT);
        notification.contentIntent = intent1;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Posted first with the logo images. Each Glide target below holds the same RemoteViews,
        // notification and id, and re-posts the notification when its bitmap arrives, replacing
        // that image in place.
        notificationManager.notify(notifyId, notification);
        NotificationTarget notificationTarget = new NotificationTarget(
                this,
                R.id.remoteview_small_icon,
                remoteViews,//RemoteViews
                notification,//Nofication
                notifyId//显示Nofication的notify_id
        );
        NotificationTarget notificationTargetIcon = new NotificationTarget(
                this,
                R.id.remoteview_icon,
                remoteViews,//RemoteViews
                notification,//Nofication
                notifyId//显示Nofication的notify_id
        );
        try {
            // The stored app icon replaces the small image, and the activity picture replaces the
            // large one only when non-empty. Exceptions thrown here are reported through Bugly and
            // otherwise ignored.
            String app_icon = (String) SpfUtils.get(this, "app_icon", "");
            GlideApp
                    .with(this)
                    .asBitmap()
                    .load(Uri.parse(app_icon))
                    .into(notificationTarget);
            if (actPicUrl != null && !actPicUrl.equals("")){
                GlideApp
                        .with(this)
                        .asBitmap()
                        .load(Uri.parse(actPicUrl))
                        .into(notificationTargetIcon);
            }

        }catch (Exception e){
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    /**
     * Decides from the app's state where a tap should lead, or whether to notify at all, then
     * posts a standard notification under notifyId.
     */
    private void showNotification(String title, String content, int notifyId) {

        String docking_shop_url;

        Intent intent;
        // With a zero count MainActivity opens, and goLink is attached as url only when it
        // contains the non-empty stored shop URL.
        if (App.getInstance().getRefCount() == 0) {
            //App进入后台或未启动
            intent = new Intent(this, MainActivity.class);
            if (!goLink.equals("")) {
                docking_shop_url = (String) SpfUtils.get(this, "docking_shop_url", "");
                if (!docking_shop_url.equals("") && goLink.contains(docking_shop_url)) {
                    intent.putExtra("url", goLink);
                }
            }
        } else {
            //App处于前台
            if (AppManager.getInstance().containActivity("com.sydario.im.IMActivityRxJava")) {
                //发送JPush Data bean
                EventBus.getDefault().post(new JPushData(msg_id, timeStamp));
                return;
            } else {
                // The notification will open the chat screen, and ObserverUpdate already carries
                // the message fields to current subscribers.
                intent = new Intent(this, IMActivityRxJava.class);
                //发送Observer Update ——Bean
                EventBus.getDefault().post(new ObserverUpdate(5, msg_type, timeStamp, title, content,data));
            }
        }
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the target activity at
        // the top, delivering these extras through onNewIntent instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("isFromNotification", true);
        intent.putExtra("data", data);

        // FLAG_CANCEL_CURRENT replaces any pending intent with the same request code so that the
        // newest extras are used.
        PendingIntent intent1 = PendingIntent.getActivity(this, notifyId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Stores 1 under notification_msg_num on every call rather than adding to it.
        SpfUtils.put(this, "notification_msg_num", 1);
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Notification notification;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel uses high importance, unlike the activity channel.
            String id = "com.sydario_notifi";
            String name = "com.sydario";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.enableLights(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            mChannel.canShowBadge();
            mChannel.enableVibration(true);
            mChannel.getAudioAttributes();
            mChannel.getGroup();
            mChannel.setBypassDnd(true);
            mChannel.setVibrationPattern(new long[]{100, 100, 200});
            mChannel.shouldShowLights();

            notificationManager.createNotificationChannel(mChannel);

            // O and later use NotificationCompat with the channel id, while the older framework
            // branch also sets the logo as large icon.
            notification = new NotificationCompat.Builder(this, id)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.logo)
                    .build();
        } else {
            notification = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.logo)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .build();
        }
        notification.defaults |= Notification.DEFAULT_ALL;
        notification.vibrate = new long[]{0, 100, 200, 300};
        notification.contentIntent = intent1;
        notificationManager.notify(notifyId, notification);
    }
}
