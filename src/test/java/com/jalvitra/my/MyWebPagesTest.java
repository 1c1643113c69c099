/*
 * Checks the web pages of the "my" tab by building their activities directly with hand-made
 * intents or a host activity, since it extends AppTest rather than the tab helpers. The self-check
 * pages are chained by calling the JavaScript interface registered as "android" straight from
 * Java, then building the screen from the intent it started. The loaded helper reads the last URL
 * a WebView was asked to load, which each test compares with a RequestURL constant joined to the
 * token or query parameters.
 */
package com.jalvitra.my;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belsanor.yiguo.AppTest;
import com.dalnotix.baselibrary.net.RequestURL;
import com.google.gson.JsonObject;
import com.jalvitra.my.bean.activityWEBobject.HealthAssessmentWEB;
import com.jalvitra.my.bean.activityWEBobject.JavaScriptBridges;
import com.jalvitra.my.bean.activityWEBobject.WEBZiChaActivity;
import com.jalvitra.my.bean.activityWEBobject.WEBZiChaActivity2;
import com.jalvitra.my.bean.activityWEBobject.WEBceshiActivity;
import com.jalvitra.my.bean.fragment.myassessment.DiseaseAssessmentFragment;
import com.jalvitra.my.bean.ui.HealthHistoryActivity;
import com.jalvitra.my.bean.ui.XiTongWEBActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web pages of the "my" tab: the self-check pages with their bridge, and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class MyWebPagesTest extends AppTest {

    /**
     * Returns the last URL the shadowed WebView was asked to load, or null if it loaded none.
     */
    private static String loaded(android.app.Activity a, int web) {
        return shadowOf((WebView) a.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void selfCheckPagesOpenEachOtherThroughTheBridge() {
        String token = signIn("13800000011").get("token").getAsString();
        // A bare FragmentActivity hosts the fragment; commitNow attaches it at once, so its
        // WebView can be found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DiseaseAssessmentFragment()).commitNow();
        // The assessment page URL is ZICHAURL followed directly by the token, with no separator
        // added.
        assertEquals(RequestURL.ZICHAURL + token, loaded(host, R.id.web_showAssessment));

        // the page calls android.JumpToAc(url, title)
        WebView web = host.findViewById(R.id.web_showAssessment);
        ((JavaScriptBridges) shadowOf(web).getJavascriptInterface("android")).JumpToAc(RequestURL.URL + "html/zicha-item.html?id=diabetes", "糖尿病自查");
        // JumpToAc from the fragment starts WEBZiChaActivity, whose page loads the given URL and
        // shows the given title.
        Intent next = shadowOf(host).getNextStartedActivity();
        WEBZiChaActivity page = Robolectric.buildActivity(WEBZiChaActivity.class, next).setup().get();
        assertEquals(RequestURL.URL + "html/zicha-item.html?id=diabetes", loaded(page, R.id.web_showZZ));
        assertEquals("糖尿病自查", ((TextView) page.findViewById(R.id.text_zztitle)).getText().toString());

        WebView web2 = page.findViewById(R.id.web_showZZ);
        ((JavaScriptBridges) shadowOf(web2).getJavascriptInterface("android")).JumpToAc("file:///android_asset/diseaselist.html", "疾病");
        // From WEBZiChaActivity the same bridge call starts WEBZiChaActivity2 instead, here with a
        // packaged asset page.
        WEBZiChaActivity2 page2 = Robolectric.buildActivity(WEBZiChaActivity2.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("file:///android_asset/diseaselist.html", loaded(page2, R.id.web_showZZ2));
    }

    @Test
    public void selfCheckPageOpensOutsideLinksInTheBrowser() {
        String item = RequestURL.URL + "html/zicha-item.html?id=diabetes";
        WEBZiChaActivity page = Robolectric.buildActivity(WEBZiChaActivity.class, new Intent().putExtra("jumpUrl", item).putExtra("title", "糖尿病自查")).setup().get();
        WebView web = page.findViewById(R.id.web_showZZ);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // An address outside RequestURL.URL is not loaded in the page: the loaded URL stays the
        // item page and an ACTION_VIEW intent carries the address instead.
        client.shouldOverrideUrlLoading(web, "https://example.com/");
        assertEquals(item, loaded(page, R.id.web_showZZ));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/", browser.getDataString());

        // An address under RequestURL.URL is loaded in the page itself, replacing the item page.
        client.shouldOverrideUrlLoading(web, RequestURL.URL + "html/zicha.html");
        assertEquals(RequestURL.URL + "html/zicha.html", loaded(page, R.id.web_showZZ));
    }

    @Test
    public void screensNothingOpensShowTheirPages() {
        JsonObject user = signIn("13800000012");
        String token = user.get("token").getAsString();
        Intent assess = new Intent().putExtra("token", token).putExtra("titleName", "睡眠质量评估").putExtra("pg_id", "3");
        HealthAssessmentWEB a = Robolectric.buildActivity(HealthAssessmentWEB.class, assess).setup().get();
        // With pg_id "3" the URL is HEALTHASSESSMENTURL + token + "&pg_id=3"; the title comes from
        // the "titleName" extra.
        assertEquals(RequestURL.HEALTHASSESSMENTURL + token + "&pg_id=3", loaded(a, R.id.web_showCP));
        assertEquals("睡眠质量评估", ((TextView) a.findViewById(R.id.CP_title)).getText().toString());

        Intent system = new Intent().putExtra("token", token).putExtra("jpushid", "S1").putExtra("name", "欢迎");
        XiTongWEBActivity x = Robolectric.buildActivity(XiTongWEBActivity.class, system).setup().get();
        // The "jpushid" extra "S1" is appended as "&id=S1" after the token.
        assertEquals(RequestURL.SYSTEMURL + token + "&id=S1", loaded(x, R.id.web_showXTNews));

        HealthHistoryActivity h = Robolectric.buildActivity(HealthHistoryActivity.class).setup().get();
        h.findViewById(R.id.ll_operating_room).performClick();
        // The operating-room row of HealthHistoryActivity starts WEBceshiActivity.
        Intent ceshi = shadowOf(h).getNextStartedActivity();
        assertEquals(WEBceshiActivity.class.getName(), ceshi.getComponent().getClassName());
        // No assertion follows; the test passes as long as setup with that intent does not throw.
        Robolectric.buildActivity(WEBceshiActivity.class, ceshi).setup();
    }
}
