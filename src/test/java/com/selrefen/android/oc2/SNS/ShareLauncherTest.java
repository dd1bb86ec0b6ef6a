/*
 * Exercises the share menu of InnerWebView opened on a terms page. The first test clicks the four
 * targets, adding resolve entries to the package manager between clicks, and checks both the
 * intents started and the requests the server recorded for the URL shortener and for statistics.
 * The second test opens and closes the menu over its dim background, then hands share data in
 * through the page's JavaScript bridge and checks that the send-to target uses it. Requests are
 * read from StubServer's record, so a count taken before the clicks keeps this test's statistics
 * apart from earlier ones.
 */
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import stubs.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The four share targets from a web screen's share menu (InnerWebView as the terms list opens it).
 * The URL shortener is an outside service: the stand-in server answers it (stubs ShortUrlHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLauncherTest {

	static final String PAGE = "https://app.membership.example/membership/html/webview/terms_T1.html";

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		AppTestSupport.grantPermissions();
	}

	/**
	 * Registers an activity named pkg.ShareActivity for ACTION_SEND with type text/plain, so a
	 * package manager query for a plain-text send finds pkg as installed.
	 */
	private static void install(String pkg) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = pkg + ".ShareActivity";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, info);
	}

	/** The long URL of the last shortener request. */
	private static String lastLongUrl() {
		// Takes the body of the last shortener request; escaped slashes (\/) in that JSON body are
		// turned back into / so callers can search for plain URLs.
		List<Map<String, Object>> sent = StubServer.requestsTo("/urlshortener/v1/url");
		return String.valueOf(sent.get(sent.size() - 1).get("body")).replace("\\/", "/");
	}

	private static String statistics(int from) {
		StringBuilder all = new StringBuilder();
		List<Map<String, Object>> sent = StubServer.requestsTo("/membership/statistic");
		// Math.min keeps the start inside the list, since subList would throw if from were past
		// its size; each request adds its body, then its query, then a newline.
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
		// The number of statistics requests already recorded, so statistics(before) looks only at
		// those sent during this test.
		int before = StubServer.requestsTo("/membership/statistic").size();

		// no messenger installed: its market page
		screen.findViewById(R.id.action_kakaotalk).performClick();
		// With no resolve entry for the messenger, the click opens its store page instead of
		// sending.
		assertEquals("market://details?id=com.kakao.talk", shadow.getNextStartedActivity().getDataString());
		// installed: the shortened link goes to the messenger
		install("com.kakao.talk");
		screen.findViewById(R.id.action_kakaotalk).performClick();
		Intent kakao = AppTestSupport.nextStarted(shadow);
		assertEquals(Intent.ACTION_SEND, kakao.getAction());
		assertEquals("com.kakao.talk", kakao.getPackage());
		String text = kakao.getStringExtra(Intent.EXTRA_TEXT);
		// The text is the bracketed app label, the SHARE_NAME extra, a newline, and the shortened
		// link with one or more word characters after the host.
		assertTrue(text, text.matches("\\[Example멤버십\\] 멤버십 이용약관\nhttps://short\\.example/\\w+"));
		// The long URL sent to the shortener wraps the page in the membership sns page with url=
		// and a snstype naming the target.
		assertTrue(lastLongUrl(), lastLongUrl().contains("\"longUrl\":\"https://app.membership.example/membership/webview/om/sns?url=")
				&& lastLongUrl().contains("&snstype=kakaotalk"));

		// no twitter app: the web share page with the text
		screen.findViewById(R.id.action_twitter).performClick();
		// Only the messenger and, later, one other app get resolve entries, so this target starts
		// a web intent with the text in its query instead.
		assertTrue(AppTestSupport.nextStarted(shadow).getDataString().startsWith("http://twitter.com/intent/tweet?text="));
		// facebook app installed: a chooser holding the app's send
		install("com.facebook.katana");
		screen.findViewById(R.id.action_facebook).performClick();
		// With that app's resolve entry present, the click starts a chooser whose EXTRA_INTENT is
		// a send addressed to the app's package, its text starting with the short link.
		Intent chooser = AppTestSupport.nextStarted(shadow);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent fb = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.facebook.katana", fb.getPackage());
		assertTrue(fb.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://short.example/"));
		assertTrue(lastLongUrl(), lastLongUrl().contains("&snstype=facebook"));
		// send to: any app through a chooser, with the name as the subject
		screen.findViewById(R.id.action_sendto).performClick();
		// The send-to target also starts a chooser; its inner send carries SHARE_NAME as the
		// subject and the short link as the text.
		Intent etc = AppTestSupport.nextStarted(shadow).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("멤버십 이용약관", etc.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(etc.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://short.example/"));

		String sent = statistics(before);
		// Statistics can arrive after the clicks, so this polls up to 50 rounds until the send-to
		// entry, from the last click, shows up, then checks all four menu labels; the messenger's
		// label also carries SHARE_NAME.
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
		// The handed URL gives display type, menu type, a percent-encoded name and a vendor code
		// as query parameters.
		bridge.setShareContent("ktmembershipsns://?disptype=2&menutype=vcd&name=%EB%9D%BC%EC%9A%B4%EC%A7%80&vendorcode=V1001");
		// Idling the main looper lets any work setShareContent posted run before the menu is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, menu.getVisibility());
		// buildUrl(TYPE_ETC) on the handed content keeps the page's vendor code.
		assertTrue(bridge.getContentToShare().buildUrl(ShareLauncher.TYPE_ETC).contains("&vendorcode=V1001"));
		screen.findViewById(R.id.action_sendto).performClick();
		Intent etc = AppTestSupport.nextStarted(shadowOf(screen)).getParcelableExtra(Intent.EXTRA_INTENT);
		// The subject now comes from the content the bridge was given, not from the SHARE_NAME
		// extra.
		assertEquals("VIP 초이스 라운지", etc.getStringExtra(Intent.EXTRA_SUBJECT));
	}
}
