package com.sydario.msg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SysMsgActivityTest extends ServerTest {

    @Test
    public void listsNoticesPageByPageAndOpensARow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SysMsgActivity.class).putExtra("title", "系统消息");
        SysMsgActivity activity = Robolectric.buildActivity(SysMsgActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.vgf);
        // the second page is asked for when the first one's last row shows
        waitUntil(() -> activity.list.size() == 6);

        assertEquals("系统消息", ((TextView) activity.findViewById(com.dralevan.libres.R.id.tv_title)).getText().toString());
        assertEquals(2, server.calls.stream().filter("getSystemNoticeList"::equals).count());
        View row = Rows.row(list, 0);
        TextView content = row.findViewById(R.id.tcontent);
        assertEquals("悦购商城 1.0.6 版本更新", ((TextView) row.findViewById(R.id.sij)).getText().toString());
        assertEquals(View.GONE, content.getVisibility());

        row.findViewById(R.id.fsmo).performClick();
        row = Rows.row(list, 0);
        content = row.findViewById(R.id.tcontent);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("新增私信与粉丝功能，修复了已知问题，欢迎更新体验。", content.getText().toString());

        row.findViewById(R.id.fsmo).performClick();
        assertEquals(View.GONE, Rows.row(list, 0).findViewById(R.id.tcontent).getVisibility());
    }
}
