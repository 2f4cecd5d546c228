/*
 * Feeds a RecyclerView with one row per album folder, each showing the folder's first picture as
 * cover, the folder name and a formatted picture count. bindFolder swaps in the caller's list and
 * redraws. A tap on a row hands the folder's name and its own picture list to the registered
 * listener, which can then show those pictures.
 */
package com.valvobex.imagepickerlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;
import com.valvobex.imagepickerlibrary.bean.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the folder list: cover (the newest picture), name and count.
 */
public class ImageFolderAdapter extends RecyclerView.Adapter<ImageFolderAdapter.ViewHolder> {

    private final Context context;
    /**
     * Starts empty so that getItemCount works before the first bindFolder; after that it is the
     * caller's list itself, not a copy.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public ImageFolderAdapter(Context context) {
        this.context = context;
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, since RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_folder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        holder.name.setText(folder.getName());
        holder.count.setText(context.getString(R.string.str_picker_folder_count, folder.getImages().size()));
        // An empty folder has no cover to load, and its count reads zero.
        if (!folder.getImages().isEmpty()) {
            LocalMedia cover = folder.getImages().get(0);
            Glide.with(context).load(cover.getUri()).into(holder.cover);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The listener gets the folder's own list object, so anything it changes in
                    // that list is changed in the folder too.
                    onItemClickListener.onItemClick(folder.getName(), folder.getImages());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView name;
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_folder_cover);
            name = itemView.findViewById(R.id.tv_folder_name);
            count = itemView.findViewById(R.id.tv_folder_count);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String folderName, List<LocalMedia> images);
    }
}
