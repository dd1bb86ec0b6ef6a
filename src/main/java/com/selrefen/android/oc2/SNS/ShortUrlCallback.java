/*
 * Completes a share once the shortening reply arrives. It takes the short link from the reply's
 * "id" field and picks the channel from result_code. It then starts the matching intent using the
 * context and ShareParams that ShareLauncher stored in its statics. A null reply does nothing.
 */
package com.selrefen.android.oc2.SNS;

import android.content.Intent;
import android.net.Uri;

import com.selrefen.android.oc2.network.JsonWrapper;
import com.selrefen.android.oc2.task.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class ShortUrlCallback implements ResultCallback<JsonWrapper> {
	@Override
	public void onResult(String result_code, JsonWrapper result) {
		if (result != null) {
			// resultId is the short link that goes into each message below.
			String resultId = result.getString("id");

			switch (result_code) {
				// The KakaoTalk message is the branded display name, a newline and the link. It is
				// pinned to the KakaoTalk package and started directly, with no chooser.
				case "SHORT_URL:kakaotalk":
					// share message
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT,
							"[Example멤버십] " + ShareLauncher.shareInfo.getDisplayName() + "\n" + resultId);
					intent.setPackage("com.kakao.talk");
					ShareLauncher.context.startActivity(intent);
					break;
				case "SHORT_URL:twitter":
					// share message
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT,
							"[Example멤버십] " + ShareLauncher.shareInfo.getDisplayName() + "\n" + resultId);
					intent.setPackage("com.twitter.android");
					// The intent is pinned to the Twitter package but still wrapped in a chooser.
					ShareLauncher.context.startActivity(Intent.createChooser(intent, "공유"));
					break;
				case "SHORT_URL:twitter_web":
					// share message web
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					String twitterShareUrl = null;

					try {
						// The whole message is URL-encoded into the tweet page's text parameter.
						// If the encoding fails, the value stays null and is added as the text
						// "null".
						twitterShareUrl = URLEncoder.encode("[Example멤버십] " + ShareLauncher.shareInfo.getDisplayName() + "\n" + resultId, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}

					intent.setData(Uri.parse("http://twitter.com/intent/tweet?text=" + twitterShareUrl));
					ShareLauncher.context.startActivity(intent);
					break;
				case "SHORT_URL:facebook":
					// share message
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// Only the link is sent to the Facebook app, without the display name.
					intent.putExtra(Intent.EXTRA_TEXT, resultId);
					intent.setPackage("com.facebook.katana");
					ShareLauncher.context.startActivity(Intent.createChooser(intent, "공유"));
					break;
				case "SHORT_URL:facebook_web":
					// share message web
					intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// The link is appended unencoded as the sharer's u parameter.
					intent.setData(Uri
							.parse("https://www.facebook.com/sharer/sharer.php?u="
									+ resultId));
					ShareLauncher.context.startActivity(intent);
					break;
				case "SHORT_URL:etc":
					// share message
					intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					// The display name goes in the subject and the link in the body, and the
					// chooser lists any app that accepts plain text.
					intent.putExtra(Intent.EXTRA_SUBJECT, ShareLauncher.shareInfo.getDisplayName());
					intent.putExtra(Intent.EXTRA_TEXT, resultId);
					ShareLauncher.context.startActivity(Intent.createChooser(intent, "공유"));
					break;
			}
		}
	}
}
