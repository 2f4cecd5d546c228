/*
 * Drives one user's chat screen. Network calls post form parameters through the model and hand
 * results back to the view, and they count as success only when status is the string "1". Local
 * history is written and read through the two DAOs on the IO scheduler, and the resulting lists
 * reach the view on the Android main thread. A typed message goes through sendLocalMsg, which
 * stores and shows the row and then calls sendMessage. A reply's msg_id goes to the view with the
 * send time stamp, the pair that requestMsgDetail and putTheReplyMsgIntoTheDBAndNotifyRv accept.
 * Every database chain passes its Disposable to addDisposable and sends its errors to printError.
 */
package com.sydario.im.presenter;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.im.entity.MenuBean;
import com.sydario.im.iview.IMIViewRxJava;
import com.sydario.network.ICallBack;
import com.sydario.util.CommonUtils;
import com.melrefen.dblibrary.dao.ImgTxtDao;
import com.melrefen.dblibrary.dao.MessageDao;
import com.melrefen.dblibrary.entity.ImgTxtBean;
import com.melrefen.dblibrary.entity.MessageBean;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来操作聊天视图的p层
 */
public class IMPresenterRxJava {
    private IMIViewRxJava view;
    private IBaseModel model;
    private Context context;
    /**
     * Sent as wx_user_id with every request and used to scope every DAO query and every saved row;
     * nothing in this class changes it after construction.
     */
    private String wx_user_id;
    private MessageDao messageDao;
    private ImgTxtDao imgTxtDao;
    /** Logs a failed database step (a bad time stamp, a query that gave null) instead of crashing. */
    private final Consumer<Throwable> printError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            throwable.printStackTrace();
        }
    };


    public IMPresenterRxJava(Context mContext, IMIViewRxJava mIMIView, String wx_user_id, MessageDao mMessageDao, ImgTxtDao mImgTxtDao) {
        this.context = mContext;
        this.view = mIMIView;
        this.wx_user_id = wx_user_id;
        this.messageDao = mMessageDao;
        this.imgTxtDao = mImgTxtDao;
        // The model is created here, not passed in; every network call below goes through its
        // doPostData with a form map and a callback.
        this.model = new BaseModelImpl();
    }

    /**
     * 请求菜单的数据
     */
    public void requestMenuData() {
        // Common parameters come from the CommonParams singleton's map, and wx_user_id is put into
        // it before posting.
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);

        model.doPostData("http://api.im-service.example/index/custom_menu?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String objects) {
                try {
                    JSONObject jsonObject = new JSONObject(objects);
                    String status = jsonObject.getString("status");

                    // Any status other than "1" shows the server's msg text as a toast.
                    if (status.equals("1")) {
                        // The TypeToken gives Gson the MenuBean type to build from the data
                        // object's JSON text.
                        MenuBean menuBean = new Gson().fromJson(jsonObject.getJSONObject("data").toString(), new TypeToken<MenuBean>() {
                        }.getType());
                        view.getMenuData(menuBean);
                    } else {
                        //msg
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed menu response is shown as a toast of the parse error; most other
                    // callbacks here only print it.
                    view.toast(e.getMessage());
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });
    }


    /**
     * 点击菜单栏item获取消息
     */
    public void getMssage(MenuBean.MenusBean.ChildBean childBean) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        // The type value is turned into a string by concatenation; value and text are posted as
        // type_id and text.
        params.put("type", childBean.getType() + "");
        params.put("type_id", childBean.getValue());
        params.put("text", childBean.getText());

        model.doPostData("http://api.im-service.example/index/get_message?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        view.getMsgData(data);
                    } else {
                        //msg
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    // Parse errors here are only printed, so the view gets neither data nor a
                    // toast.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });
    }


    /**
     * 发送文本消息，sendTimeStamp 是这条消息在本地的时间戳，自动回复存在它之后
     */
    public void sendMessage(final String msg, final String sendTimeStamp) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("text", msg);
        //1 文本 4图片
        params.put("type", "1");
        model.doPostData("https://api.im-service.example/index/fans_reply?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        //发送成功
                        //判断是否带有自动回复了
                        if (jsonObject.getJSONObject("data").toString().contains("shop_id")) {
                            view.sendMsgSuccess();
                        } else {
                            //带有自动回复
                            view.sendMsgSuccessHaveReply(jsonObject.getJSONObject("data").getString("msg_id"), sendTimeStamp);
                        }

                    } else {
                        //msg
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
                //请求失败也标记为发送失败，联网时重发
                List<MessageBean> sent = messageDao.queryMessageByUserIdTimeStampValue(wx_user_id, msg, Long.parseLong(sendTimeStamp));
                if (sent != null) {
                    for (MessageBean bean : sent) {
                        bean.setSendFail(true);
                        messageDao.creatOrUpdateData(bean);
                    }
                }
            }
        });
    }


    /**
     * 发送图片文件
     */
    public void sendImgMeessage(final String file) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        //4 图片
        params.put("type", "4");
        // The file argument is posted as-is in pic_stream; this method neither reads nor encodes
        // it.
        params.put("pic_stream", file);

        model.doPostData("https://api.im-service.example/index/fans_upload_pic?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {

                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        //发送成功
                        requestImgMsgDetail(jsonObject.getJSONObject("data").getString("msg_id"));

                    } else {
                        //msg
                        view.toast(jsonObject.getString("msg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception here, including a missing data or msg_id field, is printed and
                    // also reported to the crash reporter.
                    CrashReport.postCatchedException(e);
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });
    }

    /**
     * 获取发送图片后的消息详情
     */
    private void requestImgMsgDetail(String msg_id) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("msg_id", msg_id);

        model.doPostData("http://api.im-service.example/index/read_msg", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    // A status other than "1" is ignored silently here, with no toast.
                    if (status.equals("1")) {
                        //发送成功
                        view.getImgMsgDetail(jsonObject.getJSONObject("data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });

    }


    /**
     * 点击带有自动回复菜单获取消息
     */
    public void requestMsgDetail(String msg_id, final String sendTimeStamp) {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);
        params.put("msg_id", msg_id);

        model.doPostData("http://api.im-service.example/index/read_msg", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        //发送成功
                        view.getReplyMsgDetail(jsonObject.getJSONObject("data"), sendTimeStamp);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });
    }


    /**
     * 当第一次进入app的时候，提前获取首次登录自动回复的菜单
     */
    public void requestFirstloginreply() {
        LinkedHashMap<String, String> params = CommonParams.getInstance().getMap();
        params.put("wx_user_id", wx_user_id);

        // Called by getTheFirstData when there is no local history; the data object goes to
        // getFistMsg unchanged.
        model.doPostData("http://api.im-service.example/index/first_login_reply?v=v16", params, new ICallBack() {
            @Override
            public void onSuccess(String object) {
                try {
                    JSONObject jsonObject = new JSONObject(object);
                    String status = jsonObject.getString("status");

                    if (status.equals("1")) {
                        //发送成功

                        view.getFistMsg(jsonObject.getJSONObject("data"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String e) {
                view.toast(e);
            }
        });
    }


    //首先尝试从数据库中获取数据，如果获取的数据为空，请求首次登录接口

    /**
     * 1.请求第一页 数据（最近十条）
     * 2.Rv显示第一页数据
     */
    public void getTheFirstData() {

        // The DAO query runs on the IO scheduler and the result is delivered on the main thread.
        // onTerminateDetach drops the references between upstream and downstream when the chain
        // ends or is disposed.
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                // Asks the DAO for the first page with the arguments 0 and 10; the emitted list
                // may be null, which the consumer treats like an empty one.
                emitter.onNext(messageDao.queryLimit(0L, 10L, wx_user_id));
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> msgList) {
                // With no local history (null or empty), the first-login reply is requested
                // instead of showing anything.
                if (msgList != null && msgList.size() > 0) {
                    view.notifyFirstData(msgList);
                } else {
                    //本地没有消息记录
                    requestFirstloginreply();
                }
            }
        }, printError);

        // The view holds the Disposable so it can dispose the subscription; the same hand-off
        // follows every database chain below.
        view.addDisposable(disposable);
    }

    /**
     * 1.将公告存入数据库
     * 2.通知Rv数据更新
     */
    public void putPublicMsg(final String public_msg, final String publicmsg_time) {
        //数据库耗时操作，用rxJava写
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                MessageBean bean = new MessageBean();
                bean.setUserId(wx_user_id);
                bean.setType("1");
                bean.setIsRead(1);
                // isSend 2 is the value the menu and auto-reply rows also use; sendLocalMsg and
                // putTheImgMsgIntoTheDbAndNotifyRV use 1.
                bean.setIsSend(2);
                bean.setValue(public_msg);
                // A non-numeric publicmsg_time throws NumberFormatException inside subscribe,
                // which Observable.create routes to printError, so nothing is saved or shown.
                bean.setTimeStamp(Long.valueOf(publicmsg_time));

                messageDao.createData(bean);
                // After the insert, the list is read again with the one-argument queryLimit and
                // passed whole to addToStart; every createData call in these chains is followed by
                // the same read.
                emitter.onNext(messageDao.queryLimit(wx_user_id));

            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    view.addToStart(list);
                }
            }
        }, printError);
        view.addDisposable(disposable);
    }

    /**
     * 1.点击子菜单根据数据判断是否需要跳转WebActivity
     * 2.插入到数据库
     * 3.查询刚刚插入的数据，显示到Rv中
     *
     * @param jsonObject
     */
    public void getChildMenuClickData(final JSONObject jsonObject) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                //时间取当前时间
                long timeStamp = Long.parseLong(TimeUtils.getTimeStamp());
                try {
                    // Integer.valueOf on a non-numeric type throws NumberFormatException, which
                    // the JSONException catch below does not catch, so it reaches printError.
                    int type = Integer.valueOf(jsonObject.getString("type"));
                    // Types 5 and 6 open a web page with value as the URL and return before any
                    // insert or emission, so addToStart is not called.
                    if (type == 6 || type == 5) {
                        //跳转web页面
                        view.gotoWeb(jsonObject.getString("value"));
                        return;
                    } else {
                        MessageBean bean = new MessageBean();
                        bean.setAction(jsonObject.getString("action"));
                        bean.setUserId(wx_user_id);
                        bean.setType(jsonObject.getString("type"));
                        bean.setIsSend(2);
                        bean.setIsRead(1);
                        bean.setTimeStamp(timeStamp);

                        // For types 2 and 3, value is a JSON array and each element becomes one
                        // ImgTxtBean linked to the same MessageBean. An array of three articles
                        // gives three image-text rows sharing one message. messageDao.createData
                        // is not called in this branch.
                        if (type == 2 || type == 3) {
                            //图文列表解析后存入图文表
                            JSONArray jsonArray = jsonObject.getJSONArray("value");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json = jsonArray.getJSONObject(i);
                                ImgTxtBean imgTxtBean = new ImgTxtBean();
                                imgTxtBean.setTitle(json.getString("title"));
                                imgTxtBean.setAuthor(json.getString("author"));
                                imgTxtBean.setCover_img(json.getString("cover_img"));
                                imgTxtBean.setContent_source_url(json.getString("content_source_url"));
                                imgTxtBean.setUrl(json.getString("url"));
                                imgTxtBean.setDigest(json.getString("digest"));
                                imgTxtBean.setDate(json.getString("date"));

                                imgTxtBean.setMessageBean(bean);

                                imgTxtDao.createData(imgTxtBean);
                            }
                        } else {
                            //单图文和文本，直接value（String）存入数据库
                            bean.setValue(jsonObject.getString("value"));
                            messageDao.createData(bean);

                        }

                    }
                    // Reached only when nothing above threw; a JSONException skips it, so no list
                    // is emitted and the view is not updated.
                    emitter.onNext(messageDao.queryLimit(wx_user_id));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    view.addToStart(list);
                }
            }
        }, printError);

        view.addDisposable(disposable);
    }


    /**
     * 先显示后发请求（点击自由输入框发送后）
     * 1.插入到数据库
     * 2.查询刚才插入的数据，通知刷新Rv
     *
     * @param sendTxtString
     */
    public void sendLocalMsg(final String sendTimeStamp, final String sendTxtString) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {

                //时间
                long timeStamp = Long.parseLong(sendTimeStamp);
                MessageBean mBean = new MessageBean();
                mBean.setUserId(wx_user_id);
                mBean.setType("1");
                // isSend 1 is the value also used for sent images.
                mBean.setIsSend(1);
                mBean.setIsRead(1);
                mBean.setTimeStamp(timeStamp);
                mBean.setValue(sendTxtString);
                //无网络时标记为发送失败
                if (CommonUtils.isNetworkConnected(context)) {
                    mBean.setSendFail(false);
                } else {
                    mBean.setSendFail(true);
                }

                // The row is stored before any request, so it shows at once and sendMessage's
                // failure handler can find it by this exact text and time stamp.
                messageDao.createData(mBean);
                emitter.onNext(messageDao.queryLimit(wx_user_id));

            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    view.addToStart(list);
                }
                // sendMessage runs after the read-back, whatever the list or connectivity. It
                // reuses the same sendTimeStamp string, so the failure lookup and the reply's time
                // stamp both match this row.
                sendMessage(sendTxtString, sendTimeStamp);
            }
        }, printError);
        view.addDisposable(disposable);


    }

    /**
     * 1.点击带有自动回复的菜单后，获取到自动回复消息1.先解析，保存到本地，保存的时候要传递一个本地时间戳
     * 2.通知刷新Rv界面
     *
     * @param jsonObject
     * @param sendTimeStamp
     */
    public void putTheReplyMsgIntoTheDBAndNotifyRv(final JSONObject jsonObject, final String sendTimeStamp) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {

                try {
                    String type = jsonObject.getString("type");

                    MessageBean bean = new MessageBean();
                    bean.setAction(jsonObject.getString("action"));
                    bean.setUserId(wx_user_id);
                    bean.setType(type);
                    bean.setIsSend(2);
                    bean.setIsRead(1);
                    // The reply gets a time stamp one past the triggering message's, e.g. 5000
                    // gives 5001, placing it just after; a non-numeric sendTimeStamp ends the
                    // chain in printError.
                    bean.setTimeStamp(Long.valueOf(sendTimeStamp) + 1);
                    Log.e("---》", "获取自动回复消息的时间: " + (Long.valueOf(sendTimeStamp) + 1));
                    // Type is compared as a string here, and there is no web-page branch, so types
                    // 5 and 6 are stored with value as text.
                    if (type.equals("2") || type.equals("3")) {
                        //图文列表解析后存入图文表
                        JSONArray jsonArray = jsonObject.getJSONArray("value");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject json = jsonArray.getJSONObject(i);
                            ImgTxtBean imgTxtBean = new ImgTxtBean();
                            imgTxtBean.setTitle(json.getString("title"));
                            imgTxtBean.setAuthor(json.getString("author"));
                            imgTxtBean.setCover_img(json.getString("cover_img"));
                            imgTxtBean.setContent_source_url(json.getString("content_source_url"));
                            imgTxtBean.setUrl(json.getString("url"));
                            imgTxtBean.setDigest(json.getString("digest"));
                            imgTxtBean.setDate(json.getString("date"));

                            imgTxtBean.setMessageBean(bean);

                            imgTxtDao.createData(imgTxtBean);
                        }
                    } else {
                        //单图文和文本，直接value（String）存入数据库
                        bean.setValue(jsonObject.getString("value"));
                        messageDao.createData(bean);

                    }
                    emitter.onNext(messageDao.queryLimit(wx_user_id));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    view.addToStart(list);
                }
            }
        }, printError);
        view.addDisposable(disposable);
    }

    /**
     * 通知Rv并震动
     */
    public void receiveJPushMsg() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                // Nothing is written here; it only reads queryLimit for the user again, so a new
                // message must already be in the database to appear.
                emitter.onNext(messageDao.queryLimit(wx_user_id));

            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    //振动
                    view.setVibrator();
                    view.addToStart(list);
                }
            }
        }, printError);
        view.addDisposable(disposable);
    }

    /**
     * 1.存入数据库
     * 2.通知刷新UI
     */
    public void putTheImgMsgIntoTheDbAndNotifyRV(final JSONObject jsonObject) {

        // A null object does nothing: no chain is built and no disposable is added.
        if (jsonObject != null) {
            // This catch covers only building and subscribing the chain; exceptions inside
            // subscribe go to printError instead.
            try {

                Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                        try {
                            String type = jsonObject.getString("type");
                            MessageBean bean = new MessageBean();
                            bean.setAction(jsonObject.getString("action"));
                            bean.setUserId(wx_user_id);
                            bean.setType(type);
                            bean.setIsSend(1);
                            bean.setIsRead(1);
                            // The image row takes the time when this detail is stored, not when
                            // the upload started.
                            bean.setTimeStamp(Long.valueOf(TimeUtils.getTimeStamp()));
                            bean.setValue(jsonObject.getString("value"));

                            messageDao.createData(bean);

                            emitter.onNext(messageDao.queryLimit(wx_user_id));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
                    @Override
                    public void accept(List<MessageBean> list) {
                        if (list != null && list.size() > 0) {
                            view.addToStart(list);
                        }
                    }
                }, printError);
                view.addDisposable(disposable);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }


    /**
     * 1.加载更多数据
     * 2.通知UI刷新
     */
    public void loadMoreDataAndNotifyRv(final long loadNextDate) {

        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {

                // Passes loadNextDate as the fourth argument, along with the same 0 and 10 page
                // arguments getTheFirstData uses.
                emitter.onNext(messageDao.queryLimit(0L, 10L, wx_user_id, loadNextDate));
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                // Only null is filtered here, so an empty page still reaches loadMore, while the
                // other consumers skip empty lists.
                if (list != null) {
                    view.loadMore(list);
                }
            }
        }, printError);
        view.addDisposable(disposable);
    }

    /**
     * Reads the user's rows flagged sendFail, set by offline inserts in sendLocalMsg or by
     * sendMessage's failure handler. A non-empty list goes to sendFailMsg, and null or empty
     * results do nothing.
     */
    public void getFailMsg() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<MessageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MessageBean>> emitter) throws Exception {
                emitter.onNext(messageDao.queryMsgBySendFail(wx_user_id));
            }
        }).onTerminateDetach().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MessageBean>>() {
            @Override
            public void accept(List<MessageBean> list) {
                if (list != null && list.size() > 0) {
                    view.sendFailMsg(list);
                }
            }
        }, printError);
        view.addDisposable(disposable);
    }
}
