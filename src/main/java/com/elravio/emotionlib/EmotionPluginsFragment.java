package com.elravio.emotionlib;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elravio.emotionlib.adapter.EmotionGridViewAdapter;
import com.elravio.emotionlib.util.EmotionUtils;

/**
 * The emoji panel of an input bar that switches panel and keyboard itself (the host does it,
 * e.g. with KPSwitch). It shows the classic emojis and tells the host activity, which must
 * implement OnFragmentInteractionListener, to delete or to insert the tapped emoji's name.
 */
public class EmotionPluginsFragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        /**
         * The delete key was tapped: delete one character (or emoji) before the cursor.
         */
        void dispatchKeyEvent();

        /**
         * An emoji was tapped: insert its name at the cursor.
         */
        void setSelection(String emotionName, int emotion_map_type);
    }

    public static EmotionPluginsFragment newInstance() {
        return new EmotionPluginsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_plugins, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt(EmotiomComplateFragment.EMOTION_MAP_TYPE, EmotionUtils.EMOTION_CLASSIC_TYPE);
        EmotiomComplateFragment fragment = (EmotiomComplateFragment) newInstance(EmotiomComplateFragment.class, bundle);
        fragment.setEmojiClickListener(new EmotiomComplateFragment.OnEmojiClickListener() {
            @Override
            public void onItemClick(EmotionGridViewAdapter adapter, int position, int emotion_map_type) {
                if (position == adapter.getCount() - 1) {
                    mListener.dispatchKeyEvent();
                } else {
                    mListener.setSelection(adapter.getItem(position), emotion_map_type);
                }
            }
        });
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_emotion_plugins, fragment)
                .commit();
    }
}
