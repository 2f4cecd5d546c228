/*
 * Calls HomePresenter directly against the test server with a recording HomeView and no screen.
 * Each test fires requests, waits until the recorded pages or events reach the expected count, and
 * then compares them in order. The presenter is built for user 10001, whose likes show up in the
 * server's material data.
 */
package com.sydario.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sydario.ServerTest;
import com.sydario.application.App;
import com.sydario.home.presenter.HomePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The default home page's requests: which home to show, the paged feed, likes and shares. */
public class HomePresenterTest extends ServerTest {

    private final HomeView view = new HomeView();
    private final HomePresenter presenter = new HomePresenter(App.getInstance(), view, "10001");

    private JsonObject material(String id) {
        return server.find(server.area("dynamic").getAsJsonArray("materials"), "id", id);
    }

    @Test
    public void theIndexSettingPicksTheModulePageOrTheDefaultFeed() {
        // A second page with its own presenter must follow the same index setting.
        ModulePage page = new ModulePage();
        presenter.get_index_model();
        page.presenter.get_index_model();
        waitUntil(() -> view.events.size() == 1 && page.events.size() == 1);

        // With the server's type set to default, the next answer to both presenters changes from
        // initModel to initDefault.
        server.area("home").getAsJsonObject("index_setting").getAsJsonObject("model").addProperty("type", "default");
        presenter.get_index_model();
        page.presenter.get_index_model();
        waitUntil(() -> view.events.size() == 2 && page.events.size() == 2);

        assertEquals(Arrays.asList("initModel", "initDefault"), view.events);
        assertEquals(Arrays.asList("initModel", "initDefault"), page.events);
    }

    @Test
    public void feedPagesLoadUntilAnEmptyPage() {
        List<Integer> sizes = new ArrayList<>();
        for (int page = 1; page <= 4; page++) {
            presenter.requestHomeData(page);
            // Copied to an effectively final local so the lambda can read it.
            int loaded = page;
            waitUntil(() -> view.pages.size() == loaded);
            sizes.add(view.pages.get(page - 1).getMaterials().size());
        }
        // Pages of 5, 5 and 3, then an empty page that marks the end.
        assertEquals(Arrays.asList(5, 5, 3, 0), sizes);
        assertEquals("106", view.pages.get(1).getMaterials().get(0).getId());
        assertEquals("本周日前全场满199减30，会员再享9.5折", view.pages.get(0).getPublic_msg());
        assertEquals(server.base + "/page/introduce", view.pages.get(0).getPanel().get(2).getLink());
    }

    @Test
    public void likesAndSharesReachTheServer() {
        // The arguments are material id, kind, add or del, and a row position; the position comes
        // back in notifyDzNum with the new count.
        presenter.dz("101", "material", "add", 0);
        waitUntil(() -> view.events.size() == 1);
        presenter.dz("104", "material", "del", 1);
        waitUntil(() -> view.events.size() == 2);
        presenter.setShareNum("101");
        waitUntil(() -> server.calls.contains("material_share_increment"));

        assertEquals(Arrays.asList("like_num 2 at 0", "like_num 1 at 1"), view.events);
        assertTrue(material("101").getAsJsonArray("likes").contains(new JsonPrimitive("10001")));
        assertEquals("6", material("101").get("share_num").getAsString());

        // liking twice is refused: the server's message and the failure reach the page
        presenter.dz("101", "material", "add", 0);
        waitUntil(() -> view.events.size() == 4);
        assertEquals(Arrays.asList("toast:已经点过赞了", "requestFail"), view.events.subList(2, 4));
        // Still two likes, so the refused like added no duplicate.
        assertEquals(2, material("101").getAsJsonArray("likes").size());
    }
}
