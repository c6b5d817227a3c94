/*
 * Robolectric checks of the shop tab and the two web-page activities. After the tab switch, the
 * shop fragment's root view is the grid RecyclerView. Each check clicks its banner, six category
 * links and a goods card, then reads the started intent's target and URL extra. The web pages are
 * built directly from intents and checked for the URL they loaded and their JavaScript and toolbar
 * settings.
 */
package com.du;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.du.Advents.AdventsActivity;
import com.du.fragment.BuyCarFragment;
import com.du.mall.GoodsActivity;
import com.du.miai.MainFragmentActivity;
import com.du.miai.R;
import com.du.util.CommonText;
import com.du.util.MyApplication;
import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop tab and web pages. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Clicks the view and removes the intent it started from main's queue, so each call sees only
     * the intent from its own click.
     */
    private static Intent opened(MainFragmentActivity main, View view) {
        TestSupport.click(view);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void shopShowsBannerCategoriesAndGoodsThatOpenTheirPages() {
        MainFragmentActivity main = TestSupport.main();
        // The tab switch, idle and layout let the shop fragment attach and bind its grid rows
        // before they are looked up.
        TestSupport.click(main.findViewById(R.id.r3));
        TestSupport.idle();
        TestSupport.layout(main);
        View shop = null;
        // Keeps the view of the last BuyCarFragment found; other fragments leave shop as it was.
        for (android.support.v4.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            shop = fragment instanceof BuyCarFragment ? fragment.getView() : shop;
        }
        RecyclerView grid = (RecyclerView) shop;
        // The grid holds five items, and the banner and category links are looked up inside it.
        assertEquals(5, grid.getAdapter().getItemCount());

        // The stand-in's first advent has no image yet, so the banner starts at the second.
        Banner banner = (Banner) grid.findViewById(R.id.banner);
        assertEquals("新人专享", TestSupport.find(banner, TextView.class).getText().toString());
        Intent advent = opened(main, banner);
        assertEquals(AdventsActivity.class.getName(), advent.getComponent().getClassName());
        assertEquals("https://example.com/advent1", advent.getStringExtra("url"));

        // Links and URLs are paired by index, so t1 must open genre1, t2 genre2, and so on through
        // t6.
        int[] links = {R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5, R.id.t6};
        String[] urls = {CommonText.genre1, CommonText.genre2, CommonText.genre3, CommonText.genre4, CommonText.genre5, CommonText.genre6};
        for (int i = 0; i < links.length; i++) {
            Intent goods = opened(main, grid.findViewById(links[i]));
            assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
            assertEquals(urls[i], goods.getStringExtra("goods_url"));
        }

        // Position 1 is the first goods card; the price is shown with a "￥" prefix and the sales
        // with "销量：".
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("情侣对戒", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("￥199", ((TextView) card.findViewById(R.id.price)).getText().toString());
        assertEquals("销量：320", ((TextView) card.findViewById(R.id.sales_number)).getText().toString());
        assertEquals("https://example.com/goods0", opened(main, card).getStringExtra("goods_url"));
    }

    @Test
    public void webPagesLoadTheirUrlWithJavaScript() {
        Intent intent = new Intent(MyApplication.AppContext, GoodsActivity.class).putExtra("goods_url", "https://example.com/goods1");
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        WebView page = (WebView) goods.findViewById(R.id.webView);
        // The goods page hides its toolbar, loads goods_url directly and has JavaScript enabled.
        assertEquals(View.GONE, goods.findViewById(R.id.toolbar).getVisibility());
        assertEquals("https://example.com/goods1", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());

        // AdventsActivity reads its URL from the "url" extra, not "goods_url", and titles its
        // toolbar "活动".
        intent = new Intent(MyApplication.AppContext, AdventsActivity.class).putExtra("url", "https://example.com/advent2");
        AdventsActivity advents = Robolectric.buildActivity(AdventsActivity.class, intent).setup().get();
        assertEquals("https://example.com/advent2", shadowOf((WebView) advents.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("活动", ((TextView) advents.findViewById(R.id.toolbar_title)).getText().toString());
    }
}
