package com.elravio.emotionlib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elravio.emotionlib.R;
import com.elravio.emotionlib.util.EmotionUtils;

import java.util.List;

/**
 * One page of the emoji grid: the page's emoji names, each shown by its drawable, followed by a
 * delete key in the last cell.
 */
public class EmotionGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> emotionNames;
    private int itemWidth;
    private int emotion_map_type;

    public EmotionGridViewAdapter(Context context, List<String> emotionNames, int itemWidth, int emotion_map_type) {
        this.context = context;
        this.emotionNames = emotionNames;
        this.itemWidth = itemWidth;
        this.emotion_map_type = emotion_map_type;
    }

    /**
     * One cell more than the names: the delete key.
     */
    @Override
    public int getCount() {
        return emotionNames.size() + 1;
    }

    /**
     * The emoji name such as "[微笑]"; the delete key has no name and gives "".
     */
    @Override
    public String getItem(int position) {
        return position < emotionNames.size() ? emotionNames.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_emotion_grid, parent, false);
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        ImageView iv_emotion = convertView.findViewById(R.id.iv_emotion);
        if (position == getCount() - 1) {
            iv_emotion.setImageResource(R.mipmap.ic_emotion_delete);
        } else {
            iv_emotion.setImageResource(EmotionUtils.getImgByName(emotion_map_type, emotionNames.get(position)));
        }
        return convertView;
    }
}
