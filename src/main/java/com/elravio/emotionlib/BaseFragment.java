package com.elravio.emotionlib;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the library's fragments.
 */
public class BaseFragment extends Fragment {

    /**
     * Creates a fragment of the given class through its public no-arg constructor and hands it
     * the arguments.
     */
    public static Fragment newInstance(Class<? extends Fragment> clazz, Bundle args) {
        Fragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new RuntimeException("cannot instantiate " + clazz.getName(), e);
        }
        fragment.setArguments(args);
        return fragment;
    }
}
