package com.sydario.dynamic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydario.ServerTest;

import java.time.Duration;

import org.robolectric.Robolectric;

import server.StubServer;

/** Helpers of the dynamic area's tests: opening a screen by intent, reading list rows and the server's state. */
abstract class DynamicTest extends ServerTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent intent(Class<? extends Activity> screen, String key, String value) {
        return new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /** Lets pending frames lay out the lists. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The row at an adapter position, laid out (scrolled to if needed). */
    static View row(RecyclerView list, int position) {
        settle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            settle();
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JsonObject material(String id) {
        return StubServer.find(server.area("dynamic").getAsJsonArray("materials"), "id", id);
    }

    static JsonObject comment(String id) {
        return StubServer.find(server.area("dynamic").getAsJsonArray("comments"), "id", id);
    }
}
