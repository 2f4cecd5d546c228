/*
 * Drives the picker grid, mapping adapter positions onto the pictures list with a shift of one
 * when a camera cell takes position 0. The selection is a list of LocalMedia shared with the
 * caller through bindSelectImages and getSelectedImages. Check-mark taps add or remove entries in
 * place and report the whole list through onChange. Camera taps and picture taps go to the same
 * listener as onTakePhoto and onPictureClick; the latter passes the index into the pictures list,
 * not the adapter position.
 */
package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.valvobex.imagepickerlibrary.ImagePickerActivity;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The picker's grid: a camera cell first when asked for, then the pictures. In multiple mode each
 * picture has a check mark that selects it (up to maxSelectNum); a tap on the picture itself is
 * reported as a picture click, with its index in getImages().
 */
public class ImageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_PICTURE = 2;

    private Context context;
    private final int maxSelectNum;
    private final int selectMode;
    private final boolean showCamera;
    /**
     * Both lists start empty so that counting and binding work before data arrives; the bind
     * methods then replace them with the caller's own lists.
     */
    private List<LocalMedia> images = new ArrayList<>();
    private List<LocalMedia> selectImages = new ArrayList<>();
    private OnImageSelectChangedListener imageSelectChangedListener;

    public ImageListAdapter(Context context, int maxSelectNum, int mode, boolean showCamera) {
        this.context = context;
        this.maxSelectNum = maxSelectNum;
        this.selectMode = mode;
        this.showCamera = showCamera;
    }

    public void bindImages(List<LocalMedia> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    /**
     * Videos only: those longer than duration seconds are left out (0 keeps all).
     */
    public void bindImages(List<LocalMedia> images, int duration) {
        List<LocalMedia> list = new ArrayList<>();
        for (LocalMedia media : images) {
            // duration is in seconds and media durations are in milliseconds: with 15, a 15000 ms
            // clip stays and a 15001 ms one is dropped. Pictures have duration 0 and always pass.
            if (duration <= 0 || media.getDuration() <= duration * 1000L) {
                list.add(media);
            }
        }
        bindImages(list);
    }

    /**
     * The caller's list becomes the selection and is then changed in place by check taps; the
     * listener hears about the new selection at once, so counters can update.
     */
    public void bindSelectImages(List<LocalMedia> images) {
        this.selectImages = images;
        notifyDataSetChanged();
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    public List<LocalMedia> getImages() {
        return images;
    }

    public List<LocalMedia> getSelectedImages() {
        return selectImages;
    }

    /**
     * After this call no callbacks reach the listener, and the context reference is dropped.
     */
    public void realse() {
        imageSelectChangedListener = null;
        context = null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera cell, and only when showCamera is set.
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @Override
    public int getItemCount() {
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_CAMERA) {
            // RecyclerView.ViewHolder is abstract, so the camera cell uses an empty anonymous
            // subclass. It needs no fields because its only behaviour is the click listener set in
            // onBindViewHolder.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_image_camera, parent, false)) {
            };
        }
        return new ViewHolder(inflater.inflate(R.layout.item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (imageSelectChangedListener != null) {
                        imageSelectChangedListener.onTakePhoto();
                    }
                }
            });
            return;
        }
        final ViewHolder contentHolder = (ViewHolder) holder;
        // Example: with the camera shown, adapter position 3 is picture 2.
        final int index = showCamera ? position - 1 : position;
        final LocalMedia media = images.get(index);
        Glide.with(context).load(media.getUri()).into(contentHolder.picture);
        contentHolder.duration.setVisibility(media.isVideo() ? View.VISIBLE : View.GONE);
        if (media.isVideo()) {
            long seconds = media.getDuration() / 1000;
            // Example: 75500 ms becomes 75 s and shows as "01:15". Minutes are not carried into
            // hours, so 3700 s shows as "61:40".
            contentHolder.duration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
        }
        contentHolder.check.setVisibility(selectMode == ImagePickerActivity.MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        // contains relies on LocalMedia.equals, which compares file paths, so a different
        // LocalMedia object for the same file still shows as checked.
        selectImage(contentHolder, selectImages.contains(media));
        contentHolder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeCheckboxState(contentHolder, media);
            }
        });
        contentHolder.picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageSelectChangedListener != null) {
                    imageSelectChangedListener.onPictureClick(media, index);
                }
            }
        });
    }

    /**
     * A pick past maxSelectNum is refused with a toast.
     */
    private void changeCheckboxState(ViewHolder contentHolder, LocalMedia media) {
        // The view's selected state, set by selectImage on every bind, records whether this media
        // is in the selection.
        boolean isChecked = contentHolder.check.isSelected();
        // A full selection still allows unchecking: with maxSelectNum 9 and nine picked, a tenth
        // is refused, but any of the nine can be removed.
        if (!isChecked && selectImages.size() >= maxSelectNum) {
            Toast.makeText(context, context.getString(R.string.str_picker_max_num, maxSelectNum), Toast.LENGTH_SHORT).show();
            return;
        }
        if (isChecked) {
            selectImages.remove(media);
        } else {
            selectImages.add(media);
        }
        selectImage(contentHolder, !isChecked);
        if (imageSelectChangedListener != null) {
            imageSelectChangedListener.onChange(selectImages);
        }
    }

    /** A selected picture is dimmed and its check mark lit. */
    private void selectImage(ViewHolder holder, boolean isChecked) {
        holder.check.setSelected(isChecked);
        if (isChecked) {
            holder.picture.setColorFilter(Color.parseColor("#80000000"));
        } else {
            holder.picture.clearColorFilter();
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        ImageView check;
        TextView duration;

        ViewHolder(View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.iv_picture);
            check = itemView.findViewById(R.id.iv_check);
            duration = itemView.findViewById(R.id.tv_duration);
        }
    }

    public void setOnImageSelectChangedListener(OnImageSelectChangedListener imageSelectChangedListener) {
        this.imageSelectChangedListener = imageSelectChangedListener;
    }

    public interface OnImageSelectChangedListener {
        void onChange(List<LocalMedia> selectImages);

        void onTakePhoto();

        void onPictureClick(LocalMedia media, int position);
    }
}
