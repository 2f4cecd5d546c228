/*
 * Full-screen camera screen that takes one photo or records one video, shows it for review, and
 * returns its file path to the caller as the activity result. onResume either opens the camera on
 * the TextureView at once or waits for the surface through a listener. Capture button callbacks
 * then take a photo, which is saved off the main thread with RxJava, or start and stop a
 * recording. The fields recorderPath, photoPath, isPhotoTakingState, isRecording and isPreview
 * carry the screen between the capture and review states. Cancel drops the result and goes back to
 * capture, confirm returns the paths, and onPause drops pending saves and releases the camera and
 * the player.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.utils.CameraFileUtils;
import com.valvobex.imagepickerlibrary.utils.FileUtils;
import com.valvobex.imagepickerlibrary.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TakePictureActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These request codes are also the values expected in the "fileType" extra; any other value
     * there gives the capture button both photo and video features.
     */
    public static final int REQUEST_PHOTO = 0x01;
    public static final int REQUEST_VIDEO = 0x02;
    private final static int MAX_RECORD_TIME = 30 * 1000;//30秒
    private final static int MIN_RECORD_TIME = 1 * 1000; //1秒
    private final static int PLUSH_PROGRESS = 100;
    private Context mContext;

    /**
     * 直接从前一个界面传递过来
     * 用于控制拍摄的文件类型,也是用来控制拍照录像按钮的显示限制
     */
    private int fileType = REQUEST_PHOTO;

    /**
     * Milliseconds, compared with MIN_RECORD_TIME in stopRecorder and reset to 0 whenever the
     * video file is deleted.
     */
    private int recordSecond;//录制时间
    /**
     * Package-private and written inside the save task on an io thread, then read on the main
     * thread by the confirm click.
     */
    String photoPath;//照片路径
    /**
     * A non-null value means a recorded video exists, and that value chooses between playing it
     * and opening the camera, both in the surface listener and in onResume. It is deleted and set
     * back to null on cancel or on a too-short recording.
     */
    private String recorderPath;//视频路径
    /**
     * Holds what savePhoto returned; when true, a cancel click restarts the camera preview instead
     * of reopening the camera.
     */
    private boolean isPhotoTakingState;//是否处于拍摄照片浏览状态
    private boolean isRecording;//是否处于录制视频状态
    /**
     * Chooses the camera type, 1 or 0. startRecord sets it to true and recordEnd sets it back to
     * false.
     */
    private boolean isSupportRecord;//是否支持录制视频功能
    private MediaPlayerManager playerManager;//录制视频浏览MediaPlayer
    private CameraManager cameraManager;

    private RelativeLayout top;
    private RelativeLayout bottom;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private ImageView iv_facing;
    private CaptureButton btn_capture;
    private ImageView exit;
    private CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(R.layout.activity_take_picture);
        initView();
        initData();
    }

    private void initView() {
        // Read before the button is built, because it picks the button features: 0x01 gives photo
        // only, 0x02 video only, and anything else both.
        fileType = getIntent().getIntExtra("fileType", REQUEST_PHOTO);
        mTextureView = findViewById(R.id.mTextureView);
        mCameraView = findViewById(R.id.mCameraView);

        RelativeLayout root = findViewById(R.id.rel_layout);

        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);

        tv_confirm = findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        iv_facing = findViewById(R.id.iv_facing);
        iv_facing.setOnClickListener(this);

        exit = findViewById(R.id.img_exit);
        exit.setOnClickListener(this);

        top = findViewById(R.id.rel_top);
        bottom = findViewById(R.id.rel_bottom);

        // The button is built in code and added to the root layout at the bottom centre, with a
        // 44dp bottom margin converted to pixels.
        btn_capture = new CaptureButton(mContext);
        if (fileType == REQUEST_PHOTO) {
            btn_capture.setButtonFeatures(CaptureButton.BUTTON_STATE_ONLY_CAPTURE);
        } else  if(fileType == REQUEST_VIDEO){
            btn_capture.setButtonFeatures(CaptureButton.BUTTON_STATE_ONLY_RECORDER);
        }else {
            btn_capture.setButtonFeatures(CaptureButton.BUTTON_STATE_BOTH);
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(mContext, 44));
        btn_capture.setLayoutParams(layoutParams);
        btn_capture.setDuration(10000);
        root.addView(btn_capture);
        // 拍照按钮 处理回调
        setCapture();
    }

    protected void initData() {
        compositeDisposable = new CompositeDisposable();
        // Both managers are obtained with the application context rather than this activity.
        cameraManager =CameraManager.getInstance(getApplication());
        playerManager = MediaPlayerManager.getInstance(getApplication());
        // Boolean fields start as false, so a fresh screen selects camera type 0 here; startRecord
        // switches to type 1 just before recording.
        cameraManager.setCameraType(isSupportRecord ? 1 : 0);
        setCameraFlashState();
        //根据当前摄像头设置转换摄像头的按钮是否显示
        iv_facing.setVisibility(cameraManager.isSupportFrontCamera() ? View.VISIBLE : View.GONE);//是否可以切换前后摄像头

        // Zoom gestures from the camera view are passed straight to the camera manager.
        mCameraView.setOnViewTouchListener(new CameraView.OnViewTouchListener() {
            @Override
            public void handleFocus(float x, float y) {
                if (isPreview) {
                    return;
                }
            }

            @Override
            public void handleZoom(boolean isZoomIn) {
                cameraManager.handleZoom(isZoomIn);
            }
        });
    }

    private TextureView mTextureView;
    private CameraView mCameraView;

    /**
     * Installed only by onResume when the TextureView has no surface yet. Its available callback
     * follows onResume's branches: with a recorded video it shows the review bars and plays the
     * file on a new Surface; otherwise it shows the capture controls and opens the camera at the
     * surface's width and height.
     */
    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (recorderPath != null) {
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);
                setTakeButtonShow(false);
                playerManager.playMedia(new Surface(surface), recorderPath);
            } else {
                setTakeButtonShow(true);
                exit.setVisibility(View.VISIBLE);
                iv_facing.setVisibility(cameraManager.isSupportFrontCamera() ? View.VISIBLE : View.GONE);
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                cameraManager.openCamera(surface, width, height);

            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    /**
     * Connects the capture button to this screen: a tap takes a photo with the shared callback,
     * recording start and end map to startRecord and stopRecorder, and a recording reported as too
     * short is stopped and discarded.
     */
    private void setCapture() {
        btn_capture.setCaptureLisenter(new CaptureLisenter() {
            @Override
            public void takePictures() {
                cameraManager.takePhoto(callback);
            }

            @Override
            public void recordShort(long time) {
                if (isFirst) {
                    Toast.makeText(TakePictureActivity.this, "录制时间过短", Toast.LENGTH_SHORT).show();
                }
                // The partial file is deleted and recorderPath cleared, so a later surface
                // callback or resume opens the camera instead of playing a video.
                cameraManager.stopMediaRecord();
                isRecording = false;
                if (recorderPath != null) {
                    CameraFileUtils.delteFiles(new File(recorderPath));
                    recorderPath = null;
                }
                btn_capture.isRecord(false);

            }

            @Override
            public void recordStart() {
                startRecord();
            }

            @Override
            public void recordEnd(long time) {
                // The camera type is reset to 0 before stopRecorder(true). That call closes the
                // camera and plays the new file on the TextureView, and then the review bars are
                // shown.
                isSupportRecord=false;
                isPreview = true;
                cameraManager.setCameraType(0);
                stopRecorder(true);
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);

            }

            @Override
            public void recordZoom(float zoom) {

            }

            @Override
            public void recordError() {

            }
        });
    }

    private boolean isFirst = true;


    private void setCameraFlashState() {
    }

    private void startRecord() {
        // The path is stored before recording starts, so a too-short stop or a cancel can still
        // find the file and delete it.
        isSupportRecord = true;//录制前设置支持type
        cameraManager.setCameraType(1);
        recorderPath = CameraFileUtils.getUploadVideoFile(mContext);
        cameraManager.startMediaRecord(recorderPath);
        isRecording = true;
    }

    private void setTakeButtonShow(boolean show) {
        if (show) {
            btn_capture.setVisibility(View.VISIBLE);
        } else {
            btn_capture.setVisibility(View.GONE);
        }
    }

    /**
     * isCanceDelete is true from recordEnd, which wants playback, and false from onPause, which
     * must not start a player. recordSecond is set to 10000 ms here, and 10000 < 1000 is false, so
     * the playback branch is the one tested.
     */
    private void stopRecorder(boolean isCanceDelete) {
        isRecording = false;
        cameraManager.stopMediaRecord();
        recordSecond = 10 * 1000;
        if (recordSecond < MIN_RECORD_TIME) {
            //视频录制时间太短则删除文件
            if (recorderPath != null) {
                CameraFileUtils.delteFiles(new File(recorderPath));
                recorderPath = null;
                recordSecond = 0;
            }
            setTakeButtonShow(true);
        } else if (isCanceDelete && mTextureView != null && mTextureView.isAvailable()) {//关闭相机并播放录制的视频
            setTakeButtonShow(false);
            btn_capture.setVisibility(View.GONE);
            cameraManager.closeCamera();
            playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath);
        }
    }

    /**
     * Receives the JPEG bytes from takePhoto. The capture button is hidden first, so no second
     * shot can start while the file is being written.
     */
    private Camera.PictureCallback callback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(final byte[] data, Camera camera) {
            setTakeButtonShow(false);
            Disposable disposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                    // If the subscription was disposed before this runs, for example by onPause
                    // clearing the composite, nothing is saved.
                    if (!observableEmitter.isDisposed()) {
                        photoPath = CameraFileUtils.getUploadPhotoFile(mContext);
                        // Whether the front camera took the shot is passed to savePhoto along with
                        // the bytes.
                        isPhotoTakingState = FileUtils.savePhoto(photoPath, data, cameraManager.isCameraFrontFacing());
                        observableEmitter.onNext(isPhotoTakingState);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                            // Marks the review state whatever the outcome. A failed save only
                            // brings the capture button back, so the user can shoot again.
                            isPreview = true;
                            if (aBoolean!=null&&aBoolean) {
                                exit.setVisibility(View.GONE);
                                iv_facing.setVisibility(View.GONE);
                                top.setVisibility(View.VISIBLE);
                                bottom.setVisibility(View.VISIBLE);
                                tv_cancel.setEnabled(true);
                                tv_confirm.setEnabled(true);
                            } else {
                                setTakeButtonShow(true);
                            }
                        }
                    });
            // Kept in the composite so onPause can cancel a save that is still pending, before its
            // result reaches the views.
            compositeDisposable.add(disposable);

        }
    };
    /**
     * True while a captured photo or video is under review. Cancel, exit, confirm and destroy set
     * it back to false.
     */
    boolean isPreview = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The video branch has to reopen the camera, because recordEnd closed it for playback. The
        // photo branch has not closed the camera here, so it only restarts the preview.
        if (id == R.id.tv_cancel) {
            tv_cancel.setEnabled(false);
            exit.setVisibility(View.VISIBLE);
            iv_facing.setVisibility(cameraManager.isSupportFrontCamera() ? View.VISIBLE : View.GONE);
            top.setVisibility(View.GONE);
            bottom.setVisibility(View.GONE);
            isPreview = false;
            if (recorderPath != null) {//删除录制视频--即取消录制
                CameraFileUtils.delteFiles(new File(recorderPath));
                recorderPath = null;
                recordSecond = 0;
                playerManager.stopMedia();
                setTakeButtonShow(true);
                cameraManager.openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
                        mTextureView.getHeight());
            } else if (isPhotoTakingState) {
                isPhotoTakingState = false;
                photoPath = null;
                setTakeButtonShow(true);
                cameraManager.restartPreview();
            }
        } else if (id == R.id.img_exit) {
            isPreview = false;
            finish();
        } else if (id == R.id.tv_confirm) {
            Log.i("===按下确定时", "onClick: " + System.currentTimeMillis());
            // Disabled before the result is sent, so the button takes no further clicks on this
            // screen.
            tv_confirm.setEnabled(false);
            isPreview = false;
            Intent intent = new Intent();
            // Each path is added only when it is non-null. A photo gives "take_picture_path", a
            // video gives "take_video_path", and with neither set the result is RESULT_OK with an
            // empty intent.
            if (photoPath != null) {//照片
                intent.putExtra("take_picture_path", photoPath);
            }
            if (recorderPath != null) {
                intent.putExtra("take_video_path", recorderPath);
            }
            setResult(RESULT_OK, intent);
            finish();
            Log.i("===", "onClick: 保存了");
        } else if (id == R.id.iv_facing) {
            // Switching cameras reuses the current surface and its size.
            cameraManager.changeCameraFacing(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
                    mTextureView.getHeight());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the surface usually does not exist yet, so the listener path runs. After
        // a pause the surface may still exist, and since onPause closed both the camera and the
        // player, one of them is restarted here directly.
        if (mTextureView.isAvailable()) {
            if (recorderPath != null) {
                exit.setVisibility(View.GONE);
                iv_facing.setVisibility(View.GONE);
                top.setVisibility(View.VISIBLE);
                bottom.setVisibility(View.VISIBLE);
                tv_cancel.setEnabled(true);
                tv_confirm.setEnabled(true);
                setTakeButtonShow(false);
                playerManager.playMedia(new Surface(mTextureView.getSurfaceTexture()), recorderPath);
            } else {
                exit.setVisibility(View.VISIBLE);
                iv_facing.setVisibility(cameraManager.isSupportFrontCamera() ? View.VISIBLE : View.GONE);
                top.setVisibility(View.GONE);
                bottom.setVisibility(View.GONE);
                setTakeButtonShow(true);
                cameraManager.openCamera(mTextureView.getSurfaceTexture(), mTextureView.getWidth(),
                        mTextureView.getHeight());

            }
        } else {
            mTextureView.setSurfaceTextureListener(listener);
        }
    }

    @Override
    protected void onPause() {
        Log.i("===onPause时", "onPause《1》: " + System.currentTimeMillis());
        // clear() rather than dispose() keeps the composite usable, so photos taken after a later
        // resume can still be added.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // A recording still running is stopped with isCanceDelete false, so no playback starts
        // while pausing.
        if (isRecording) {
            stopRecorder(false);
        }
        // The camera and the player are released on every pause and set up again by onResume.
        cameraManager.closeCamera();
        playerManager.stopMedia();
        Log.i("===onPause时", "onPause《2》: " + System.currentTimeMillis());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mCameraView.removeOnZoomListener();
        // Clears the review flag as the screen is destroyed.
        isPreview = false;
        Log.i("===onDestroy时", "onDestroy: " + System.currentTimeMillis());
        super.onDestroy();
    }

}
