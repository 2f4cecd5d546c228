package com.sydario.other;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

/**
 * A user's profile page (messages and social area). Only its entry point is written here, for the
 * comment lists that open it from an avatar.
 */
public class PersonInfoActivity extends AppCompatActivity {

    public static void start(Activity activity, String userId) {
        activity.startActivity(new Intent(activity, PersonInfoActivity.class).putExtra("user_id", userId));
    }
}
