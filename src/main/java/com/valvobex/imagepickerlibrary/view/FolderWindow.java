/*
 * Wraps a RecyclerView and an ImageFolderAdapter in a full-width popup. Callers hand folders and
 * the click listener straight through to the adapter, which holds both, so the window keeps no
 * folder state of its own.
 */
package com.valvobex.imagepickerlibrary.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.valvobex.imagepickerlibrary.R;
import com.valvobex.imagepickerlibrary.adapter.ImageFolderAdapter;
import com.valvobex.imagepickerlibrary.bean.LocalMediaFolder;

import java.util.List;

/**
 * Drop-down list of the gallery's folders under the picker's folder bar.
 */
public class FolderWindow extends PopupWindow {

    private final ImageFolderAdapter adapter;

    public FolderWindow(Activity activity) {
        // Inflated with no parent, so the popup's own full-width, content-height size applies
        // instead of the layout root's sizes.
        super(LayoutInflater.from(activity).inflate(R.layout.window_image_folder, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        RecyclerView folderList = view.findViewById(R.id.folder_window_list);
        folderList.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ImageFolderAdapter(activity);
        folderList.setAdapter(adapter);
        // Focusable and outside-touchable with a background set, the popup closes on a tap outside
        // or the back key; the transparent ColorDrawable supplies that background without drawing
        // anything.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void bindFolder(List<LocalMediaFolder> folders) {
        adapter.bindFolder(folders);
    }

    public void setOnItemClickListener(ImageFolderAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }
}
