/*
 * Starts sharing to KakaoTalk, Twitter, Facebook, or any other app. Each entry point records the
 * share type, context, and ShareParams in static fields and builds the long link with
 * ShareParams.buildUrl. It then asks TaskLauncher to shorten that link under a channel-specific
 * result code. ShortUrlCallback later reads those statics to launch the actual share, so a second
 * share started before the first reply arrives overwrites them. Every entry point also sends a
 * statistics event of the form "SNS/channel/displayName".
 */
package com.selrefen.android.oc2.SNS;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.selrefen.android.oc2.network.ConnectionManager;
import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;
import com.selrefen.android.oc2.task.TaskLauncher;

import java.util.List;

public class ShareLauncher {
	/**
	 * Read by ShortUrlCallback when the short link arrives; set just before each shortening
	 * request.
	 */
	static Context context;
	static ShareParams shareInfo;

	/**
	 * These values serve both as the buildUrl type, which picks the snstype, and as the key for
	 * the result code in requestShortUrl.
	 */
	public static final int TYPE_KAKAOTALK = 0;
	public static final int TYPE_TWITTER = 1;
	public static final int TYPE_TWITTER_WEB = 2;
	public static final int TYPE_FACEBOOK = 3;
	public static final int TYPE_FACEBOOK_WEB = 4;
	public static final int TYPE_ETC = 5;

	/**
	 * Set by each share entry point before the long link is built, and passed on to
	 * requestShortUrl.
	 */
	private static int shareType;

	/**
	 * 단축URL요청 callback
	 */
	private static ResultCallback<JsonWrapper> resultCallback = new ShortUrlCallback();

	public static void shareToKakaoTalk(Context context, ShareParams info) {
		shareType = TYPE_KAKAOTALK;

		// 카카오톡 설치(앱) 유무 확인
		boolean isInstalled = false;

		// This intent is only used to look up which apps handle a plain-text send; the intent that
		// is actually sent is built in ShortUrlCallback.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(
				intent, 0x10000);
		for (final ResolveInfo app : activityList) {
			// Matches on the package prefix, and the first matching activity ends the search.
			if ((app.activityInfo.packageName).startsWith("com.kakao.talk")) {
				isInstalled = true;
				intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
				break;
			}
		}

		// If KakaoTalk is missing, its store page opens instead and no short link is requested,
		// but the statistics event is still sent.
		if (isInstalled) {

			/* 카카오톡 앱으로 메시지 보내기 */

			ShareLauncher.context = context;
			shareInfo = info;

			// 단축URL
			String longUrl = info.buildUrl(shareType);
			requestShortUrl(context, shareType, longUrl);
		}
		else {

			/* 카카오톡 market 이동 */

			Intent actViewIntent = new Intent(Intent.ACTION_VIEW);
			actViewIntent.setData(Uri.parse("market://details?id=com.kakao.talk"));
			try {
				context.startActivity(actViewIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}

		TaskLauncher.getInstance().sendStatistics("SNS/kakaotalk/" + info.getDisplayName());
	}

	/**
	 * Unlike KakaoTalk, shareType is set only after the install check: the app path uses
	 * TYPE_TWITTER and the browser path uses TYPE_TWITTER_WEB.
	 */
	public static void shareToTwitter(Context context, ShareParams info) {
		// 트위터 설치(앱) 유무 확인

		boolean isInstalled = false;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(
				intent, 0x10000);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).startsWith("com.twitter.android")) {
				isInstalled = true;
				intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
				break;
			}
		}

		if (isInstalled) {
			/* 트위터 앱으로 메시지 보내기 */

			shareType = TYPE_TWITTER;

			ShareLauncher.context = context;
			shareInfo = info;

			// 단축URL
			String longUrl = info.buildUrl(shareType);
			requestShortUrl(context, shareType, longUrl);
		}
		else {
			/* 트위터 웹사이트로 메시지 보내기 */

			shareType = TYPE_TWITTER_WEB;

			ShareLauncher.context = context;
			shareInfo = info;

			// 단축URL
			String longUrl = info.buildUrl(shareType);
			requestShortUrl(context, shareType, longUrl);
		}

		TaskLauncher.getInstance().sendStatistics("SNS/twitter/" + info.getDisplayName());
	}

	/**
	 * Follows the Twitter flow: TYPE_FACEBOOK when the app is found, otherwise TYPE_FACEBOOK_WEB
	 * for the browser sharer.
	 */
	public static void shareToFacebook(Context context, ShareParams info) {
		// 페이스북 설치(앱) 유무 확인

		boolean isInstalled = false;

		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<ResolveInfo> activityList = context.getPackageManager().queryIntentActivities(
				intent, 0x10000);
		for (final ResolveInfo app : activityList) {
			if ((app.activityInfo.packageName).startsWith("com.facebook.katana")) {
				isInstalled = true;
				intent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
				break;
			}
		}

		if (isInstalled) {
			/* 페이스북 앱으로 메시지 보내기 */

			shareType = TYPE_FACEBOOK;

			ShareLauncher.context = context;
			shareInfo = info;

			// 단축URL
			String longUrl = info.buildUrl(shareType);
			requestShortUrl(context, shareType, longUrl);
		}
		else {
			/* 페이스북 웹사이트로 메시지 보내기 */

			shareType = TYPE_FACEBOOK_WEB;

			ShareLauncher.context = context;
			shareInfo = info;

			// 단축URL
			String longUrl = info.buildUrl(shareType);
			requestShortUrl(context, shareType, longUrl);
		}

		TaskLauncher.getInstance().sendStatistics("SNS/facebook/" + info.getDisplayName());
	}

	/**
	 * Skips any install check, because the callback shows a chooser of every app that accepts
	 * plain text.
	 */
	public static void shareToEtc(Context context, ShareParams info) {
		shareType = TYPE_ETC;

		ShareLauncher.context = context;
		shareInfo = info;

		// 단축URL
		String longUrl = info.buildUrl(shareType);
		requestShortUrl(context, shareType, longUrl);

		TaskLauncher.getInstance().sendStatistics("SNS/etc/" + info.getDisplayName());
	}

	/**
	 * Sends the long link as the "longUrl" parameter. Callers must have set context and shareInfo
	 * first, because the callback reads them.
	 */
	public static void requestShortUrl(Context context, int shareType, String longUrl) {
		String resultCode = null;

		ConnectionManager connectionManager = new ConnectionManager();
		connectionManager.addParam("longUrl", longUrl);

		// A type outside the six constants leaves resultCode null.
		switch (shareType) {
			case TYPE_KAKAOTALK:
				resultCode = "SHORT_URL:kakaotalk";
				break;
			case TYPE_TWITTER:
				resultCode = "SHORT_URL:twitter";
				break;
			case TYPE_TWITTER_WEB:
				resultCode = "SHORT_URL:twitter_web";
				break;
			case TYPE_FACEBOOK:
				resultCode = "SHORT_URL:facebook";
				break;
			case TYPE_FACEBOOK_WEB:
				resultCode = "SHORT_URL:facebook_web";
				break;
			case TYPE_ETC:
				resultCode = "SHORT_URL:etc";
				break;
		}

		// ShortUrlCallback switches on these same SHORT_URL strings to decide how to share.
		TaskLauncher.getInstance().loadBanner(context, resultCode, connectionManager, resultCallback);
	}
}
