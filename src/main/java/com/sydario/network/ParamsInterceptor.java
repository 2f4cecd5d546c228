/*
 * OkHttp interceptor that rebuilds POST bodies so each form or multipart request carries fixed app
 * and device fields plus a timestamp and a sign computed over the other fields. Form bodies are
 * decoded into a map, and file-like fields are held out of the signature and put back afterwards
 * before the result is re-encoded. Multipart bodies keep their original parts and gain the signed
 * text fields as extra parts. signParams adds timestamp and sign to the map it is given, and any
 * other body passes through unchanged.
 */
package com.sydario.network;

import android.os.Build;
import android.text.TextUtils;

import com.sydario.util.MD5Utils;
import com.ralvedex.ibrarybasic.TimeUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 添加请求必要的参数
 * 使用实例，在build时添加：
 * .addInterceptor(new ParamsInterceptor())
 */
    public class ParamsInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originRequest = chain.request();

        //在此处添加请求参数
        Request reBuildRequest = null;
        if (originRequest.body() instanceof FormBody) {
            // Held per form request so a file field from another request is not re-added. If
            // several file-like fields appear, only the last is held.
            String file_key = null;
            String file_value = null;
            FormBody.Builder builder = new FormBody.Builder();
            FormBody body = (FormBody) originRequest.body();
            HashMap<String,String> hashMap = new HashMap<>();
            if (body.size() > 0) {
                for (int i = 0; i < body.size(); i++) {

                    // encodedValue is URL-encoded, so it is decoded here; FormBody.Builder.add
                    // encodes it again, so each value ends up encoded once.
                    String value = URLDecoder.decode(body.encodedValue(i), "utf-8");
                    if(body.encodedName(i).equals("file")||body.encodedName(i).equals("picture")
                            ||body.encodedName(i).equals("img")||body.encodedName(i).equals("pic_stream")
                            ||body.encodedName(i).equals("user_info")){
                        file_key=body.encodedName(i);
                        file_value=value;
                    }
                    hashMap.put(body.encodedName(i) , value);
                }
            }
            // The fixed fields are put after the request's own, so they replace any caller field
            // with the same name.
            hashMap.put("versionCode", String.valueOf(7));
            hashMap.put("versionName", "1.0.6");
            hashMap.put("os_name", "android");
            hashMap.put("shop_id", "1086");
            hashMap.put("os_version", Build.VERSION.RELEASE);
            hashMap.put("device_name", Build.MODEL);
            hashMap.put("app_id", "1234");
            hashMap.remove(file_key);//避免重复签名
            HashMap<String, String> newMap= signParams(hashMap);
            // The held field is sent again after signing, so it travels in the body but is not
            // part of sign; if its value is empty it is dropped from the request.
            if(!TextUtils.isEmpty(file_key)) {
                if(!TextUtils.isEmpty(file_value)) {
                    newMap.put(file_key,file_value);
                }
            }

            // HashMap iteration order is unspecified, so field order in the rebuilt body can
            // differ from the original.
            for(Map.Entry<String, String> entry : newMap.entrySet()){
                //遍历输出
                builder.add(entry.getKey(), entry.getValue());
            }

            //覆盖
            FormBody formBody = builder.build();
            reBuildRequest = originRequest.newBuilder().post(formBody).build();
        } else if (originRequest.body() instanceof MultipartBody) {
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            List<MultipartBody.Part> parts = ((MultipartBody) originRequest.body()).parts();
            HashMap<String,String> hashMap = new HashMap<>();
            for (MultipartBody.Part part : parts) {
                //遍历添加
                builder.addPart(part);

                //提取参数
                Headers headers = part.headers();
                for (int i=0; i<headers.names().size(); i++){
                    String values = headers.value(i);
                    // Only form-data header values without a filename are read, so file parts are
                    // copied but not signed. For example, form-data; name="page" gives the key
                    // page, with the part body read as UTF-8 text.
                    if (!values.contains("filename") && values.contains("form-data; name=")) {
                        hashMap.put(values.replace("form-data; name=", "").replaceAll("\"", ""), bodyToString(part.body()));
                    }
                }
            }

            hashMap.put("versionCode", String.valueOf(7));
            hashMap.put("versionName", "1.0.6");
            hashMap.put("os_name", "android");
            hashMap.put("shop_id", "1086");
            hashMap.put("os_version", Build.VERSION.RELEASE);
            hashMap.put("device_name", Build.MODEL);
            hashMap.put("app_id", "1234");

            HashMap<String, String> newMap= signParams(hashMap);
            // The signed map, which still holds the text fields read above, is appended as
            // form-data parts after the copied originals.
            for(Map.Entry<String, String> entry : newMap.entrySet()){
                //遍历输出
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
            //覆盖
            MultipartBody multiBody = builder.build();
            reBuildRequest = originRequest.newBuilder().post(multiBody).build();
        }

        // Bodies that are neither FormBody nor MultipartBody, a null body included, go on to the
        // chain unchanged.
        if(reBuildRequest == null){
            reBuildRequest = originRequest;
        }
        return chain.proceed(reBuildRequest);
    }


    /**
     * 对传入的参数进行签名计算
     * @param params
     * @return 签名后的参数map
     */
    private HashMap<String, String> signParams(HashMap<String, String> params){
        String timestamp = TimeUtils.getTimeStamp();
        // The nonce is the last five characters of the timestamp, so "abcdefghij" gives "fghij".
        // It is passed to getSignature but not added to the request, and a timestamp shorter than
        // five characters makes substring throw.
        String nonce =  timestamp.substring(timestamp.length() - 5);
        // timestamp goes into params before signing, so sign covers it.
        params.put("timestamp",timestamp);
        String sign =  MD5Utils.getSignature(params, timestamp, nonce);
        // sign is added after it is computed, so it is not part of its own input; params itself is
        // changed and returned.
        params.put("sign", sign);
        return params;
    }

    // 获取RequestBody
    private String bodyToString(RequestBody request) {
        // A null body leaves the buffer empty, and the empty string comes back; an IOException
        // while writing also yields the empty string.
        try {
            Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "";
        }
    }
}
