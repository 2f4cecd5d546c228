/*
 * Handles taps on a nine-grid image view. Before opening the preview, it writes each image's
 * on-screen size and window position, minus the status bar height, into that image's ImageInfo. It
 * then collects every bigImageUrl and starts SavePreviewActivity at the tapped index. The status
 * bar height is looked up once, in the constructor, by reflection.
 */
package com.sydario;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.NineGridView;
import com.dralevan.libres.ninegrid.NineGridViewAdapter;
import com.valvobex.imagepickerlibrary.SavePreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片的点击事件
 *
 */
public class NineGridViewClickAdapter extends NineGridViewAdapter {

    /**
     * Pixel height subtracted from window y positions. When the lookup fails it is -1, so y ends
     * up one pixel larger.
     */
    private int statusHeight;
    private Activity activity;
    public NineGridViewClickAdapter(Activity activity, List<ImageInfo> imageInfo) {
        super(activity, imageInfo);
        statusHeight = getStatusHeight(activity);
        this.activity=activity;
    }

    @Override
    public void onImageItemClick(Context context, NineGridView nineGridView, int index, List<ImageInfo> imageInfo) {
        // 数据转换
        for (int i = 0; i < imageInfo.size(); i++) {
            ImageInfo info = imageInfo.get(i);
            // 这波能拿到当前的ImageView
            View imageView = i < nineGridView.getMaxSize() ? nineGridView.getChildAt(i) : nineGridView.getChildAt(nineGridView.getMaxSize() - 1);
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            // 这里注意要减掉状态栏高度
            info.imageViewX = points[0];
            // Example: a cell at window y 300 with a 72-pixel status bar gets imageViewY 228.
            info.imageViewY = points[1] - statusHeight;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        for (ImageInfo imageInfo1 : imageInfo) {
            arrayList.add(imageInfo1.bigImageUrl);
        }

        // 进入图片预览界面
        View clickView = nineGridView.getChildAt(index);
        int[] screenLocation = new int[2];
        clickView.getLocationInWindow(screenLocation);
        if (Build.VERSION.SDK_INT >= 16) {
            SavePreviewActivity.startPreview(activity,arrayList, index,true);
        } else {
            SavePreviewActivity.startPreview(activity,arrayList, index,true);

        }
    }

    /**
     * Reads the internal status_bar_height resource id through reflection and converts it to
     * pixels with the context's resources. Any failure on the way is printed and -1 is returned.
     */
    public int getStatusHeight(Context context) {
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
