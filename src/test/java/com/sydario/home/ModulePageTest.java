/*
 * Runs the templated home page end to end. Each test either keeps the test server's seeded "home"
 * modules or replaces them, loads them through ModulePage and checks what ModelDataBindHelper
 * built: section order and adapter classes, link taps, banner paging, notices, prices and stock,
 * flash-sale countdowns, and a refused request. Module JSON is written with single quotes and a
 * {host} placeholder, and modules() turns it into real JSON that points at the server. Timed
 * behaviour is advanced by idling the main looper's shadow, while server results are awaited with
 * waitUntil.
 */
package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dralevan.libres.FaceBookImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gongwen.marqueen.MarqueeView;
import com.stx.xhb.xbanner.XBanner;
import com.sydario.R;
import com.sydario.ServerTest;
import com.sydario.home.adapter.Banner3Adapter;
import com.sydario.home.adapter.BannerSty1Adapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The templated home page: get_model's modules turned into sections by ModelDataBindHelper. */
public class ModulePageTest extends ServerTest {

    /** Loads the server's module page into a new page host. */
    private static ModulePage load() {
        // Every call builds a new page with its own activity, so a test can load twice, as
        // productModulesShowPricesDiscountsAndStock does.
        ModulePage page = new ModulePage();
        page.presenter.get_model();
        // Waiting for either models or any event keeps a refused request from hanging the test; in
        // that case the page comes back with no sections.
        waitUntil(() -> page.models != null || !page.events.isEmpty());
        if (page.models != null) {
            page.show(page.models);
        }
        return page;
    }

    /** Replaces the server's modules; single quotes stand for double quotes, {host} for its base. */
    private static void modules(String json) {
        // Quotes are replaced before {host} is, so "{path:'{host}/img/b1.png'}" becomes
        // {"path":"<base>/img/b1.png"}; as a result, data written this way cannot contain an
        // apostrophe.
        String text = json.replace('\'', '"').replace("{host}", server.base);
        // JsonObject.add replaces any existing "modules" member, so the seeded modules are
        // discarded.
        server.area("home").add("modules", new JsonParser().parse(text).getAsJsonArray());
    }

    private static String link(String name) {
        // Builds the absolute URL that module data writes as '{host}/page/<name>', for example
        // link("n1").
        return server.base + "/page/" + name;
    }

    @Test
    public void buildsTheModulesInSortOrderAndSkipsUnknownOnes() {
        JsonArray seeded = server.area("home").getAsJsonArray("modules");
        JsonArray shuffled = new JsonArray();
        // Reversing the seeded array shows that sections follow their sort values and not their
        // position in the array.
        for (int i = seeded.size() - 1; i >= 0; i--) {
            shuffled.add(seeded.get(i));
        }
        // An extra module of type coupon with sort 9; the nine adapters asserted below are all of
        // the page's sections.
        shuffled.add(new JsonParser().parse("{type:'coupon',layoutStyle:'1',sort:'9',dataset:[],extend_data:{}}"));
        server.area("home").add("modules", shuffled);

        ModulePage page = load();

        assertEquals(9, page.adapters.size());
        assertTrue(page.adapters.getFirst() instanceof BannerSty1Adapter);
        List<String> texts = page.texts();
        List<String> expected = Arrays.asList("全场满199减30，活动截止本周日", "新品", "会员", "限时特惠", "今日秒杀",
                "保湿面霜", "收纳盒三件套", "明前龙井", "保温杯", "限量礼盒");
        // Checks order only: each expected text must appear at a later index than the one before
        // it, with other texts allowed in between. A missing text gives indexOf -1, which fails at
        // once, since -1 > -1 is false.
        int at = -1;
        for (String text : expected) {
            int next = texts.indexOf(text);
            assertTrue(text + " after the previous module in " + texts, next > at);
            at = next;
        }
    }

    @Test
    public void everyTapHandsItsLinkToTheHost() {
        ModulePage page = load();
        BGABanner banner = page.list.findViewById(R.id.banner_plugins_corners);
        banner.getItemView(0).performClick();
        ((View) page.withText("热卖").getParent()).performClick();
        page.withText("更多").performClick();
        ((View) page.withText("限时特惠").getParent()).performClick();
        ((View) page.withText("保湿面霜").getParent()).performClick();
        page.withText("马上抢").performClick();
        page.list.findViewById(R.id.rug).performClick();
        page.list.findViewById(R.id.svg).performClick();
        ((View) page.withText("限量礼盒").getParent()).performClick();

        // One entry per tap, in tap order; the fourth and the eighth taps lead to the same
        // flash_sale link.
        assertEquals(Arrays.asList(link("spring_sale"), link("cate_hot"), link("notice_199"), link("flash_sale"),
                link("goods_cream"), link("goods_box"), link("goods_tea"), link("flash_sale"), link("gift_box")), page.links);
    }

    @Test
    public void bannersPageThroughTheirImages() {
        StringBuilder json = new StringBuilder("[");
        // Each banner's sort equals its index, so list child i is the banner of styles[i] and
        // adapter 2 is style 3.
        String[] styles = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "14"};
        for (int i = 0; i < styles.length; i++) {
            // For i = 0 this builds
            // {type:'banner',layoutStyle:'1',sort:'0',extend_data:{},dataset:[...]}, with three
            // slides b1 to b3, each with its own link and title.
            json.append(i == 0 ? "" : ",").append("{type:'banner',layoutStyle:'").append(styles[i]).append("',sort:'").append(i)
                    .append("',extend_data:{},dataset:[");
            for (int k = 1; k <= 3; k++) {
                json.append(k == 1 ? "" : ",").append("{path:'{host}/img/b").append(k).append(".png',link:'{host}/page/b").append(k)
                        .append("',title:'第").append(k).append("张'}");
            }
            json.append("]}");
        }
        modules(json.append("]").toString());

        ModulePage page = load();
        assertTrue(page.adapters.get(2) instanceof Banner3Adapter);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0), currentPages(page));
        // After four seconds of looper time every banner must have moved exactly one page forward,
        // from 0 to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Arrays.asList(1, 1, 1, 1, 1, 1, 1, 1, 1, 1), currentPages(page));

        // style 3 draws a blurred copy of the slide it turned to behind the banner
        FaceBookImageView backdrop = page.list.findViewById(R.id.v_bg);
        // The backdrop's image is awaited instead of asserted at once.
        waitUntil(() -> backdrop.getDrawable() != null);
    }

    /** The current page of each banner, 3 pages each. */
    private static List<Integer> currentPages(ModulePage page) {
        // Every laid-out child must hold either a BGABanner or an XBanner; a child with neither
        // makes the XBanner lookup return null and throw.
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < page.list.getChildCount(); i++) {
            BGABanner bga = find(page.list.getChildAt(i), BGABanner.class);
            if (bga != null) {
                // The three-page count is checked only on BGABanner banners.
                assertEquals(3, bga.getItemCount());
                out.add(bga.getCurrentItem());
            } else {
                out.add(find(page.list.getChildAt(i), XBanner.class).getBannerCurrentItem());
            }
        }
        return out;
    }

    @Test
    public void noticesShowTheirTitlesAndGiveTheTappedItemsLink() {
        modules("[{type:'notice',layoutStyle:'1',sort:'0',dataset:[{title:'满199减30',link:'{host}/page/n1'}],extend_data:{img:[{path:'{host}/img/i.png'}]}},"
                + "{type:'notice',layoutStyle:'2',sort:'1',extend_data:{title:'悦购快报',img:[{path:'{host}/img/k.png'}]},"
                + "dataset:[{title:'新品上架',subtitle:'春装到店',link:'{host}/page/n2a'},{title:'会员日',subtitle:'全场9.5折',link:'{host}/page/n2b'}]},"
                + "{type:'notice',layoutStyle:'3',sort:'2',dataset:[{title:'今日包邮'}],extend_data:{img:[{path:'{host}/img/j.png'}]}}]");

        ModulePage page = load();
        // Only the marquee's visible item is collected, because collect skips hidden views; the
        // second item is read from the marquee directly below.
        assertEquals(Arrays.asList("更多", "满199减30", "悦购快报", "新品上架", "春装到店", "今日包邮"), page.texts());

        page.withText("更多").performClick();
        // the two-line marquee holds every item (it flips through them) and a tap gives that item's link
        MarqueeView<?, ?> marquee = page.list.findViewById(R.id.tv_updown);
        assertEquals(2, marquee.getChildCount());
        assertEquals("会员日", text(marquee.getChildAt(1), R.id.tv_complex_title));
        assertEquals("全场9.5折", text(marquee.getChildAt(1), R.id.tv_complex_second_title));
        marquee.getChildAt(1).performClick();
        // The third notice's item has no link in its data, so this tap adds nothing, and links
        // keeps only n1 and n2b.
        page.withText("今日包邮").performClick();
        assertEquals(Arrays.asList(link("n1"), link("n2b")), page.links);
    }

    @Test
    public void productModulesShowPricesDiscountsAndStock() {
        ModulePage page = load();
        List<String> texts = page.texts();
        assertTrue(texts.containsAll(Arrays.asList("259.00", "¥ 89.00", "7折", "6折", "仅剩12件", "¥ 39.90", "¥168.00", "已售65%", "已售30%", "剩余8件")));
        // Each original price must be drawn with the strike-through paint flag.
        for (String original : new String[]{"¥ 399.00", "¥128.00", "¥99.00", "¥ 69.00", "¥238.00", "¥89.00"}) {
            assertTrue(original, (((TextView) page.withText(original)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }
        // This price differs from "¥89.00" above only by its space, and it must not be struck
        // through.
        assertTrue((((TextView) page.withText("¥ 89.00")).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == 0);
        // The two progress bars carry the same numbers as the sold-percentage labels asserted
        // above.
        assertEquals(65, ((ProgressBar) page.list.findViewById(R.id.gty)).getProgress());
        assertEquals(30, ((ProgressBar) page.list.findViewById(R.id.yeyu)).getProgress());

        // an empty stock count reads as none left
        modules("[{type:'cascadeGoods',layoutStyle:'10',sort:'0',extend_data:{},dataset:[{path:'{host}/img/g.png',title:'帆布包',num:'',preprice:'29.00',cprice:'49.00'}]}]");
        assertTrue(load().texts().containsAll(Arrays.asList("帆布包", "仅剩0件", "¥29.00", "¥ 49.00")));
    }

    @Test
    public void flashSaleCountsDownBeforeDuringAndAfterTheSale() {
        // Times are Unix seconds. Sale 0 starts in 9000 s, sale 1 started 60 s ago and ends in
        // 5400 s, and sale 2 ended 60 s ago.
        long now = System.currentTimeMillis() / 1000;
        String[][] times = {{String.valueOf(now + 9000), String.valueOf(now + 12600)},
                {String.valueOf(now - 60), String.valueOf(now + 5400)}, {String.valueOf(now - 7200), String.valueOf(now - 60)}};
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 3; i++) {
            json.append(i == 0 ? "" : ",").append("{type:'lastMinute',layoutStyle:'1',sort:'").append(i)
                    .append("',extend_data:{title:'限时抢购',btime:'").append(times[i][0]).append("',etime:'").append(times[i][1])
                    .append("',img:[{path:'{host}/img/flash.png'}]},dataset:[{path:'{host}/img/g.png',preprice:'9.90',cprice:'19.90',link:'{host}/page/g'}]}");
        }
        modules(json.append("]").toString());

        ModulePage page = load();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            rows.add(page.list.getChildAt(i));
        }
        assertEquals("距离活动开始", text(rows.get(0), R.id.tv_title_second));
        // 9000 s is 2 h 30 min, so the hour field reads "02".
        assertEquals("02", text(rows.get(0), R.id.tv_h));
        assertEquals("距离活动结束", text(rows.get(1), R.id.tv_title_second));
        // Just under 5400 s remain, that is 1 h 29 min and some seconds, so the hour field reads
        // "01".
        assertEquals("01", text(rows.get(1), R.id.tv_h));
        assertEquals("活动已结束", text(rows.get(2), R.id.tv_title_second));
        // A sale that has ended shows every field as zero.
        assertEquals("00:00:00", text(rows.get(2), R.id.tv_h) + ":" + text(rows.get(2), R.id.tv_m) + ":" + text(rows.get(2), R.id.tv_s));

        int seconds = Integer.parseInt(text(rows.get(1), R.id.tv_s));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One looper second later the seconds field is one lower, wrapping from 0 to 59; for
        // example 30 becomes 29, and 0 becomes (0 + 59) % 60 = 59.
        assertEquals((seconds + 59) % 60, Integer.parseInt(text(rows.get(1), R.id.tv_s)));
    }

    @Test
    public void aStyle13FlashSaleCountsDownToItsStartAndThenToItsEnd() {
        // the shop's page first: the first page built here takes seconds, the next one a moment
        long built = System.currentTimeMillis();
        load();
        // the sale starts on the real clock a little after the time that took (within the wait's 10 s), and lasts two hours
        long start = System.currentTimeMillis() / 1000 + 3 + Math.min(5, (System.currentTimeMillis() - built) / 1000);
        StringBuilder goods = new StringBuilder();
        for (int i = 1; i <= 3; i++) {
            goods.append(i == 1 ? "" : ",").append("{path:'{host}/img/g").append(i).append(".png',title:'好物").append(i)
                    .append("',subtitle:'限量',tag_one:['包邮'],tag_two:['秒杀'],link:'{host}/page/g").append(i).append("'}");
        }
        modules("[{type:'lastMinute',layoutStyle:'13',sort:'0',extend_data:{title:'限时抢购',subtitle:'整点开抢',btime:'" + start
                + "',etime:'" + (start + 7200) + "',tag:['爆款'],img:[{path:'{host}/img/flash.png',link:'{host}/page/flash'}]},dataset:["
                + goods + "]}]");

        View card = load().list.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Before the start fewer than ten seconds remain, so hours and minutes are zero and only
        // the seconds field counts.
        assertEquals("00:00", text(card, R.id.tv_h) + ":" + text(card, R.id.tv_m));
        assertTrue(Integer.parseInt(text(card, R.id.tv_s)) > 0);

        // once the sale has started, the card counts down the two hours to its end
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "01".equals(text(card, R.id.tv_h));
        });
        // Just under two hours remain, so the minute field reads 59.
        assertEquals("59", text(card, R.id.tv_m));
    }

    @Test
    public void anEmptyStyle5FlashSaleScrollsAwayWithThePage() {
        JsonArray modules = new JsonArray();
        modules.add(new JsonParser().parse("{type:'lastMinute',layoutStyle:'5',sort:'0',extend_data:{title:'限时抢购'},dataset:[]}"));
        // the shop's modules follow, twice over: a page longer than the screen
        for (int i = 0; i < 2; i++) {
            for (JsonElement seeded : server.area("home").getAsJsonArray("modules")) {
                JsonObject module = seeded.getAsJsonObject().deepCopy();
                // size() before add is the next index, so the copies get sort 1, 2, and so on
                // after the flash sale's 0.
                module.addProperty("sort", String.valueOf(modules.size()));
                modules.add(module);
            }
        }
        server.area("home").add("modules", modules);

        ModulePage page = load();
        // on a phone's screen, the user goes down to the end of the page and the flash sale leaves it
        page.list.scrollToPosition(page.list.getAdapter().getItemCount() - 1);
        page.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.list.layout(0, 0, 1080, 1920);
        // At the end of the page the empty flash sale at sort 0 has no view in the list.
        assertNull(page.list.findViewById(R.id.rvs5));
        // The last seeded module's text is expected on screen after the scroll.
        assertTrue(page.texts().contains("限量礼盒"));
    }

    @Test
    public void aRefusedModuleRequestShowsTheServersMessage() {
        // With the first user removed, the module request is refused; the expected events show the
        // server's message first and the failure second.
        server.users().remove(0);
        ModulePage page = load();
        assertEquals(Arrays.asList("toast:用户不存在", "requestFail"), page.events);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search in child-index order for the first view of the given type, the start view
     * included; returns null when none is found.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
