package com.selrefen.android.oc2.SNS;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.selrefen.android.app.AppTestSupport;
import com.selrefen.android.app.InnerWebView;
import com.selrefen.android.app.R;
import com.selrefen.android.oc2.SNS.UI.FloatingActionsMenu;
import com.selrefen.android.oc2.SNS.UI.ShareBridge;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four share targets from a web screen's share menu (InnerWebView as the terms list opens it).
 * The URL shortener is an outside service the stand-in does not answer: its answer is handed to the
 * launcher's callback as the service would send it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {

	static final String PAGE = "https://app.membership.example/membership/html/webview/terms_T1.html";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	private static void install(String pkg) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
	}

	private static void shortened(String code, String shortUrl) {
		ResultCallback<JsonWrapper> callback = ReflectionHelpers.getStaticField(ShareLauncher.class, "resultCallback");
		callback.onResult(code, new JsonWrapper("{\"kind\":\"urlshortener#url\",\"id\":\"" + shortUrl + "\"}"));
	}

	private static String statistics(int from) {
		StringBuilder all = new StringBuilder();
		List<Map<String, Object>> sent = StubServer.requestsTo("/membership/statistic");
		for (Map<String, Object> r : sent.subList(Math.min(from, sent.size()), sent.size())) {
			all.append(r.get("body")).append(r.get("query")).append('\n');
		}
		return all.toString().replace("\\/", "/");
	}

	@Test
	public void theFourTargetsShareTheShortenedLink() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), InnerWebView.class);
		open.putExtra("TARGET_URL", PAGE);
		open.putExtra("TITLE", "이용약관");
		open.putExtra("SHARE_NAME", "멤버십 이용약관");
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open).setup().get();
		ShadowActivity shadow = shadowOf(screen);
		int before = StubServer.requestsTo("/membership/statistic").size();

		// no messenger installed: its market page
		screen.findViewById(R.id.action_kakaotalk).performClick();
		assertEquals("market://details?id=com.kakao.talk", shadow.getNextStartedActivity().getDataString());
		// installed: the shortened link goes to the messenger
		install("com.kakao.talk");
		screen.findViewById(R.id.action_kakaotalk).performClick();
		shortened("SHORT_URL:kakaotalk", "https://short.example/k1");
		Intent kakao = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, kakao.getAction());
		assertEquals("com.kakao.talk", kakao.getPackage());
		assertEquals("[Example멤버십] 멤버십 이용약관\nhttps://short.example/k1", kakao.getStringExtra(Intent.EXTRA_TEXT));

		// no twitter app: the web share page with the text
		screen.findViewById(R.id.action_twitter).performClick();
		shortened("SHORT_URL:twitter_web", "https://short.example/t1");
		assertTrue(shadow.getNextStartedActivity().getDataString().startsWith("http://twitter.com/intent/tweet?text="));
		// facebook app installed: a chooser holding the app's send
		install("com.facebook.katana");
		screen.findViewById(R.id.action_facebook).performClick();
		shortened("SHORT_URL:facebook", "https://short.example/f1");
		Intent chooser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent fb = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", fb.getPackage());
		assertEquals("https://short.example/f1", fb.getStringExtra(Intent.EXTRA_TEXT));
		// send to: any app through a chooser, with the name as the subject
		screen.findViewById(R.id.action_sendto).performClick();
		shortened("SHORT_URL:etc", "https://short.example/e1");
		Intent etc = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("멤버십 이용약관", etc.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("https://short.example/e1", etc.getStringExtra(Intent.EXTRA_TEXT));

		String sent = statistics(before);
		for (int i = 0; i < 50 && !sent.contains("\"menu\":\"SNS/etc/"); i++) {
			AppTestSupport.settle(100);
			sent = statistics(before);
		}
		assertTrue(sent, sent.contains("\"menu\":\"SNS/kakaotalk/멤버십 이용약관") && sent.contains("\"menu\":\"SNS/twitter/")
				&& sent.contains("\"menu\":\"SNS/facebook/") && sent.contains("\"menu\":\"SNS/etc/"));
	}

	@Test
	public void theMenuOpensWithTheDimAndSharesWhatThePageHandsIt() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), InnerWebView.class);
		open.putExtra("TARGET_URL", PAGE);
		open.putExtra("SHARE_NAME", "멤버십 이용약관");
		InnerWebView screen = Robolectric.buildActivity(InnerWebView.class, open).setup().get();
		FloatingActionsMenu menu = (FloatingActionsMenu) screen.findViewById(R.id.multiple_actions);
		View dim = screen.findViewById(R.id.share_menu_dim_bg);

		// the + button (drawn last, over the others) opens the menu over the dim background, a tap on the dim closes it
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		assertEquals(View.VISIBLE, dim.getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.action_sendto).getVisibility());
		dim.performClick();
		assertEquals(View.GONE, dim.getVisibility());

		// the page hands its own share data through the bridge: that is what is shared
		WebView web = (WebView) screen.findViewById(R.id.webview);
		ShareBridge bridge = (ShareBridge) shadowOf(web).getJavascriptInterface("ktmembershipJs");
		bridge.setShareContent("ktmembershipsns://?disptype=2&menutype=vcd&name=%EB%9D%BC%EC%9A%B4%EC%A7%80&vendorcode=V1001");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		assertTrue(bridge.getContentToShare().buildUrl(ShareLauncher.TYPE_ETC).contains("&vendorcode=V1001"));
		screen.findViewById(R.id.action_sendto).performClick();
		shortened("SHORT_URL:etc", "https://short.example/e2");
		Intent etc = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("VIP 초이스 라운지", etc.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
