/*
 * Sends personal-setting edits to the server and reports results to a PersonSetIView: avatar, a
 * typed setting value, push setting, address, city list and background image. Each method takes
 * the common parameters, adds wx_user_id and posts through one BaseModelImpl. A reply with status
 * "1" counts as success; other statuses toast msg, and JSON errors are only printed. The
 * background image can come from a file path or from a content Uri. A Uri is read into bytes on an
 * Rx stream and named from the file path uriToPath resolves, when one is found.
 */
package com.sydario.me.presenter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sydario.application.CommonParams;
import com.sydario.base.BaseModelImpl;
import com.sydario.base.IBaseModel;
import com.sydario.me.interf.PersonSetIView;
import com.sydario.network.ICallBack;
import com.mdpk.modulepickers.entity.AddressData;
import com.ralvedex.ibrarybasic.DisposeManager;
import com.ralvedex.ibrarybasic.SpfUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalSetPresenter {
    /**
     * Receives success callbacks and toasts; held for the presenter's lifetime.
     */
    private PersonSetIView view;
    private IBaseModel model;
    private Context context;

    public PersonalSetPresenter(Context context, PersonSetIView view) {
        this.context = context;
        this.view = view;
        this.model = new BaseModelImpl();
    }

    /**
     * pic_stream is sent as an ordinary form field; on success the view gets the URL from
     * data.avatar.
     */
    public void editHeadImg(String pic_stream, String wx_user_id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("pic_stream", pic_stream);
        model.doPostData("http://api.app.example/index/set_avatar?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        JSONObject jsonObject = json.getJSONObject("data");
                        view.editHeadSuccess(jsonObject.getString("avatar"));
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Generic setting update: type names the setting and value carries it. A success reply is read
     * but nothing is reported to the view, so only failures are visible.
     */
    public void edit(String wx_user_id, String type, String value) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("type", type);
        map.put("value", value);
        model.doPostData("http://api.app.example/index/user_setting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        // Only checks that the reply has a data object; a missing one throws and
                        // is printed.
                        json.getJSONObject("data");
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Sends only the user id; the request carries no on or off value.
     */
    public void editMsgPushEnable(String wx_user_id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        model.doPostData("http://api.app.example/index/msg_push_enable?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        json.getJSONObject("data");
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    public void requestCityData() {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        // Unlike the other methods, the user id is read from shared preferences here, defaulting
        // to "" when none is stored.
        map.put("wx_user_id", (String) SpfUtils.get(context, "wx_user_id", ""));
        model.doPostData("http://api.app.example/index/get_city?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        // Maps the data array to AddressData items for the view's address picker.
                        List<AddressData> resList = new Gson().fromJson(json.getJSONArray("data").toString(), new TypeToken<ArrayList<AddressData>>() {
                        }.getType());
                        view.getAddressData(resList);
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Reuses the user_setting endpoint with s as the type and the value joined with a comma, so
     * "A" and "B" are sent as "A,B".
     */
    public void editAdress(String wx_user_id, String s, String province, String city_name) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        map.put("type", s);
        map.put("value", province + "," + city_name);
        model.doPostData("http://api.app.example/index/user_setting?v=v16", map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        view.editAddressSuccess();
                    } else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Uploads the file at path as a multipart part; the File is handed to RequestBody, so its
     * bytes are read when the request body is written, not here.
     */
    public void editBgImg(String path, String wx_user_id) {
        LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
        map.put("wx_user_id", wx_user_id);
        Map<String, RequestBody> bodyMap = new HashMap<>();

        //将文件转化为RequestBody对象
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
        //上传文件名(后台获取)
        bodyMap.put("bg_img\"; filename=\"" + file.getName(), body);

        model.doUpLoadPic("http://api.app.example/index/set_person_background?v=v16", bodyMap, map, new ICallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("status").equals("1")) {
                        view.editBgSuccess(json.getJSONObject("data").getString("url"));
                    }else {
                        view.toast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String msg) {
                view.toast(msg);
            }
        });
    }

    /**
     * Returns the Disposable so the caller can cancel the read and upload, for example when the
     * screen closes.
     */
    public Disposable editBgImg(final Uri uri, final String wx_user_id) {
        Observable<byte[]> observable = Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> e) throws Exception {
                InputStream input = null;
                try {
                    // A Uri that cannot be opened is only logged, and input stays null.
                    input = context.getContentResolver().openInputStream(uri);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (input != null) {
                    // The whole image is held in memory as one byte array before the upload.
                    byte[] data = IOUtils.toByteArray(input);
                    input.close();
                    e.onNext(data);
                } else {
                    e.onNext(null);
                }
            }
        });
        // DisposeManager's scheduler transformer is applied before subscribing; the upload starts
        // from the consumer once the bytes arrive.
        return observable.compose(DisposeManager.getSchedulers()).subscribe(new Consumer<byte[]>() {
            @Override
            public void accept(byte[] bytes) {
                if (bytes != null) {
                    //上传图片
                    String path = uriToPath(uri);
                    //图片名字
                    String name = path == null ? uri.getLastPathSegment() : path.substring(path.lastIndexOf("/") + 1);

                    LinkedHashMap<String, String> map = CommonParams.getInstance().getMap();
                    map.put("wx_user_id", wx_user_id);
                    Map<String, RequestBody> bodyMap = new HashMap<>();
                    //将图片数据转化为RequestBody对象
                    RequestBody body = RequestBody.create(MediaType.parse("image/*"), bytes);
                    //上传文件名(后台获取)
                    bodyMap.put("bg_img\"; filename=\"" + name, body);
                    model.doUpLoadPic("http://api.app.example/index/set_person_background?v=v16", bodyMap, map, new ICallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.getString("status").equals("1")) {
                                    view.editBgSuccess(json.getJSONObject("data").getString("url"));
                                } else {
                                    view.toast(json.getString("msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(String msg) {
                            view.toast(msg);
                        }
                    });
                }
            }
        }, new Consumer<Throwable>() {
            // Errors from reading the stream end here and are only printed; the view is not told.
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Resolves a Uri to a file path, or returns null. Below KitKat it always returns null.
     * Document Uris are resolved by their authority, content Uris by querying them, and file Uris
     * by their own path.
     */
    private String uriToPath(Uri uri) {

        String imagePath = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 如果是document类型的uri, 则通过document id处理
            if (DocumentsContract.isDocumentUri(context, uri)) {
                // 获取 document id
                String documentId = DocumentsContract.getDocumentId(uri);
                // 解析 uri
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids look like "image:42"; the part after the colon, "42",
                    // becomes the selection "_id=42" on external images.
                    String[] idArr = documentId.split(":");
                    String id = idArr[1];
                    // 获取真实路径
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // Download document ids are parsed as a number and appended to the public
                    // downloads URI; a non-numeric id leaves the path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                        // 获取真实路径
                        imagePath = getImagePath(contentUri, null);
                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                    }
                }
            } else if ("content".equalsIgnoreCase(uri.getScheme())) { // 如果是 content 类型的 uri
                // 获取真实路径
                imagePath = getImagePath(uri, null);
            } else if ("file".equalsIgnoreCase(uri.getScheme())) { // 如果是 file 类型的 uri,直接获取图片对应的路径
                imagePath = uri.getPath();
            }
        }
        return imagePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when the query gives no cursor or
     * no rows; a non-null cursor is closed whether or not a row was found.
     */
    private String getImagePath(Uri uri, String selection) {
        String img_path = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                img_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return img_path;
    }
}
