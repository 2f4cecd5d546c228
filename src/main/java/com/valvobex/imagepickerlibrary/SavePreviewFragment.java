/*
 * Shows one image from a URL or a local file in a zoomable view, lets a long press look for a QR
 * code in it, and saves it to the device's picture collection. A single tap asks the host to exit.
 * A long press runs ScanRunnable on a new thread, which sends a message to MHandle on the main
 * thread. MHandle then shows a save dialog, adding a scan option when a code was found. Choosing
 * save shows cropDialog as progress and runs MRunnable on another thread, which writes the image
 * through MediaStore and sends a message back. The host must implement
 * OnFragmentInteractionListener, and onCreateView sets up the shared fields (context, cropDialog,
 * mHandle and the runnables) before any of this can run.
 */
package com.valvobex.imagepickerlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.valvobex.imagepickerlibrary.view.CropDialog;
import com.valvobex.imagepickerlibrary.view.SavePicDialog;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SavePreviewFragment extends Fragment {
    ImageView preview,play;
    /**
     * Adds pinch zoom and tap detection to preview; update() must be called after each new bitmap
     * so its matrix fits the new image size.
     */
    PhotoViewAttacher attacher;
    String media_path;
    private CropDialog cropDialog;
    public static final String PATH = "path";
    private Context context;//获取当前activity 或者application 里边有弹dialog的
    /**
     * Created in onCreateView, so it is bound to the main looper; both background runnables use it
     * to get back to the UI thread, and onDestroy sets it to null.
     */
    private MHandle mHandle;
    private MRunnable mRunnable;
    private ScanRunnable scanRunnable;
    private OnFragmentInteractionListener mListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a tap arriving after detach is ignored by the null check in the tap listener.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onExit();
    }

    /**
     * isNetPic only decides how the preview loads path: true as a URL, false as a local file. The
     * save action in MRunnable reads path the same way.
     */
    public static SavePreviewFragment getInstance(String path,boolean isNetPic) {
        SavePreviewFragment fragment = new SavePreviewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isNetPic",isNetPic);
        bundle.putString(PATH, path);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog, runnables and handler are built before the image request starts, because the
        // gesture listeners set below can start threads that need them.
        View v = inflater.inflate(R.layout.fragment_image_preview, container, false);
        context = container.getContext();
        cropDialog = new CropDialog(context);
        mRunnable = new MRunnable();
        scanRunnable = new ScanRunnable();
        mHandle = new MHandle(SavePreviewFragment.this);
        play = v.findViewById(R.id.iv_play);
        preview = v.findViewById(R.id.preview_image);
        attacher = new PhotoViewAttacher(preview);
        Bundle args = getArguments();
        media_path = args.getString(PATH);
        // isNetPic picks the model handed to Glide: the path string as a URL, or a File for a
        // local path. A SimpleTarget receives the bitmap, so it is set on preview by hand and the
        // attacher is refreshed.
        if(getArguments().getBoolean("isNetPic")){
            GlideApp.with(container.getContext()).asBitmap().load(media_path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    preview.setImageBitmap(resource);
                    attacher.update();
                }
            });
        }else {
            GlideApp.with(container.getContext()).asBitmap().load(new File(media_path)).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    preview.setImageBitmap(resource);
                    attacher.update();
                }
            });
        }


        attacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                if(mListener != null){
                    mListener.onExit();
                }
            }
        });

        // Each long press starts a new scan thread; returning true consumes the press.
        attacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new Thread(scanRunnable).start();
                return true;
            }
        });
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued message and callback so nothing runs on this fragment after it is
        // destroyed; the failure path in MRunnable checks for null before posting.
        if (mHandle != null) {
            mHandle.removeCallbacks(mRunnable);
            mHandle.removeCallbacksAndMessages(null);
            mHandle = null;
        }
    }

    /**
     * Reads media_path over HTTP or from a local file, inserts a MediaStore row, writes the image
     * as JPEG at quality 90, then sends 17. Any exception is logged, the saving dialog is dismissed
     * and a toast tells the user.
     */
    private class MRunnable implements Runnable{
        @Override
        public void run() {
            // The display name is the current time in milliseconds, so a clock value of 123456
            // gives "123456.jpg".
            String img_name = System.currentTimeMillis() +".jpg";
            try {
                InputStream is;
                if(getArguments().getBoolean("isNetPic")){
                    URL url = new URL(media_path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    is = conn.getInputStream();
                }else {
                    is = new FileInputStream(media_path);
                }
                // If the stream cannot be decoded, the resulting exception is caught below and
                // reported as a failed save.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                is.close();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME,img_name);
                // From Android 10 the location is given as RELATIVE_PATH under DCIM/Camera.
                // Earlier versions take the DATA column, set here to a file in the public
                // Pictures directory.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
                }else {
                    String fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
                    values.put(MediaStore.Images.Media.DATA, fileDir + File.separator + img_name);
                }
                values.put(MediaStore.Images.Media.MIME_TYPE,"image/JPEG");
                // The row is inserted first; its Uri is then opened for writing, so the JPEG bytes
                // land in the location chosen above.
                Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if(uri != null){
                    OutputStream outputStream = context.getContentResolver().openOutputStream(uri);
                    if(outputStream != null){
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }
                }else {
                    // insert returns null when no row could be created; that is treated as a failure.
                    throw new IOException("MediaStore insert returned null");
                }
                // The decoded bitmap belongs only to this run, so its pixel memory is freed once
                // the JPEG has been written.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                Message message = Message.obtain();
                message.what = 17;
                mHandle.sendMessage(message);

            } catch (Exception e) {
                e.printStackTrace();
                if (mHandle != null) {
                    mHandle.post(new Runnable() {
                        @Override
                        public void run() {
                            cropDialog.dismiss();
                            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }
    }

    /**
     * Holds the fragment only weakly, so messages still queued do not keep it alive. It handles
     * three codes: 17 when a save has finished, 18 when the scan found no code, and 19 when it
     * found one, with its text in obj.
     */
    private static class MHandle extends Handler{
        WeakReference<SavePreviewFragment> weakReference;
        MHandle(SavePreviewFragment fragment){
            weakReference = new WeakReference<>(fragment);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SavePreviewFragment fragment = weakReference.get();
            // Shows the saved text, clears pending messages, then dismisses the progress dialog
            // 300 ms later through a Handler made on this main thread.
            if (msg.what == 17) {
                fragment.cropDialog.setText(fragment.context.getString(R.string.str_save_to_album));
                fragment.mHandle.removeCallbacksAndMessages(null);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.cropDialog.dismiss();
                    }
                }, 300);
            }else if(msg.what == 18){
                // No code was found, so the dialog offers only saving; onSave shows progress and
                // starts MRunnable on a new thread.
                SavePicDialog savePicDialog = new SavePicDialog(fragment.context);
                savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        fragment.cropDialog.show();
                        fragment.cropDialog.setText(fragment.context.getString(R.string.str_saving));
                        new Thread(fragment.mRunnable).start();
                    }
                });
                savePicDialog.show();
            }else if(msg.what == 19){
                final String url = (String) msg.obj;
                // A code was found, so the dialog is built with the extra flag and gets a scan
                // listener as well; url is the decoded text captured for that listener.
                SavePicDialog savePicDialog = new SavePicDialog(fragment.context,true);
                savePicDialog.setClickListener(new SavePicDialog.OnSaveClickListener() {
                    @Override
                    public void onSave() {
                        fragment.cropDialog.show();
                        fragment.cropDialog.setText(fragment.context.getString(R.string.str_saving));
                        new Thread(fragment.mRunnable).start();
                    }
                });
                savePicDialog.setScanListener(new SavePicDialog.OnScanListener() {
                    @Override
                    public void onScanQrCodeResult() {
                        //处理扫码二维码 调用相关跳转逻辑
                        String weburl = (String) SpfUtils.get(fragment.context,"docking_shop_url","");
                        if(url == null || weburl == null){
                            return;
                        }
                        // Addresses that match the configured shop open one activity by class
                        // name; anything else opens the web activity. Both get the decoded text as
                        // the "url" extra.
                        if(isShopUrl(url, weburl)){
                            Intent intent = new Intent();
                            intent.setClassName(fragment.context,"com.sydario.shop.ShopActivity2");
                            intent.putExtra("url",url);
                            fragment.context.startActivity(intent);
                        }else {
                            Intent intent = new Intent();
                            intent.setClassName(fragment.context,"com.sydario.shop.WebActivity");
                            intent.putExtra("url",url);
                            fragment.context.startActivity(intent);
                        }
                    }
                });
                savePicDialog.show();
            }
        }
    }
    private static boolean isShopUrl(String url, String shopUrl) {
        boolean hasScheme = shopUrl.contains("://");
        Uri target = Uri.parse(url);
        Uri shop = Uri.parse(hasScheme ? shopUrl : "http://" + shopUrl);
        String host = target.getHost();
        String scheme = target.getScheme();
        if (host == null || scheme == null || shop.getHost() == null || !host.equalsIgnoreCase(shop.getHost())) {
            return false;
        }
        // When the configured address names a scheme, the target must use that scheme; otherwise
        // either http or https passes.
        if (hasScheme ? !scheme.equalsIgnoreCase(shop.getScheme())
                : !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
            return false;
        }
        String shopPath = shop.getPath();
        String path = target.getPath();
        // A configured address with no path accepts any path on that host.
        return shopPath == null || shopPath.isEmpty() || (path != null && path.startsWith(shopPath));
    }

    private class ScanRunnable implements Runnable{

        @Override
        public void run() {
            try {
                // Reads back the bitmap Glide set on preview. Before the load finishes the
                // drawable is null, and the outer catch ends the scan without sending a message.
                BitmapDrawable drawable = (BitmapDrawable) preview.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                if(bitmap == null || bitmap.isRecycled()){
                    return;
                }
                int w = bitmap.getWidth(), h = bitmap.getHeight();
                // One ARGB int per pixel, so a 1080×1920 image needs 2,073,600 ints.
                int[] pixels = new int[w * h];
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
                // The pixels are turned into luminance and thresholded into black and white, which
                // is the form the QR reader decodes.
                BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
                QRCodeReader reader = new QRCodeReader();
                Result result = null;
                try {
                    // decode throws when no code is found, so result stays null and the no-code
                    // dialog follows.
                    result = reader.decode(bitmap1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result == null) {
                    Message message = Message.obtain();
                    message.what = 18;
                    mHandle.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 19;
                    message.obj = result.getText();
                    mHandle.sendMessage(message);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
