/*
 * Holds the fields of one share. parse reads them from a link's query, and buildUrl writes them
 * back as query parameters on a fixed web address, adding an snstype for the channel.
 * getDisplayName supplies the label used in share messages and statistics.
 */
package com.selrefen.android.oc2.SNS;

import android.net.Uri;
import android.text.TextUtils;

import com.selrefen.android.mobilepay.util.AppLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareParams {
	private static final String TAG = ShareParams.class.getSimpleName();

	private String dispType;
	private String menuType;
	private String name;
	private String vendorCode;
	private String linkUrl;
	private String imageUrl;
	private String closeConfirm;
	private String login;

	public void setDispType(String dispType) {
		this.dispType = dispType;
	}

	public void setMenuType(String menuType) {
		this.menuType = menuType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Adds a prefix only when menuType is "vcd". A null name comes back as null otherwise, but
	 * with the prefix the concatenation yields the text "null" after it.
	 */
	public String getDisplayName() {
		String displayName = name;

		if (TextUtils.equals(menuType, "vcd")) {
			displayName = "VIP 초이스 " + displayName;
		}
		
		return displayName;
	}

	public void setVendorCode(String vendorCode) {
		this.vendorCode = vendorCode;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setCloseConfirm(String closeConfirm) {
		this.closeConfirm = closeConfirm;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String buildUrl(int type) {
		// The base already holds a query, so every later parameter starts with "&". Parameters are
		// added in a fixed order: disptype, menutype, name, vendorcode, linkurl, closeconfirm,
		// login, snstype.
		String url = "https://app.membership.example/membership/webview/om/sns?url=ktmembershipsns://";

		// TextUtils.isEmpty is true for both null and "", so either one drops the parameter.
		if (!TextUtils.isEmpty(dispType)) {
			url += "&disptype=" + dispType;
		}

		if (!TextUtils.isEmpty(menuType)) {
			url += "&menutype=" + menuType;
		}

		if (!TextUtils.isEmpty(name)) {
			// The name is URL-encoded for all six share types and added raw for any other type.
			// For example, "A B" becomes "A+B".
			switch (type) {
				case ShareLauncher.TYPE_KAKAOTALK:
				case ShareLauncher.TYPE_TWITTER:
				case ShareLauncher.TYPE_TWITTER_WEB:
				case ShareLauncher.TYPE_FACEBOOK:
				case ShareLauncher.TYPE_FACEBOOK_WEB:
				case ShareLauncher.TYPE_ETC:
					try {
						url += "&name=" + URLEncoder.encode(name, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				default:
					url += "&name=" + name;
					break;
			}
		}

		if (!TextUtils.isEmpty(vendorCode)) {
			url += "&vendorcode=" + vendorCode;
		}

		if (!TextUtils.isEmpty(linkUrl)) {
			switch (type) {
				case ShareLauncher.TYPE_KAKAOTALK:
				case ShareLauncher.TYPE_TWITTER:
				case ShareLauncher.TYPE_TWITTER_WEB:
				case ShareLauncher.TYPE_FACEBOOK:
				case ShareLauncher.TYPE_FACEBOOK_WEB:
				case ShareLauncher.TYPE_ETC:
					try {
						url += "&linkurl=" + URLEncoder.encode(linkUrl, "utf-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				default:
					url += "&linkurl=" + linkUrl;
					break;
			}
		}

		if (!TextUtils.isEmpty(closeConfirm)) {
			url += "&closeconfirm=" + closeConfirm;
		}

		if (!TextUtils.isEmpty(login)) {
			url += "&login=" + login;
		} else {
			// When login is missing or empty it defaults to N, so the parameter is always present.
			url += "&login=N";
		}

		// The app and web variants share one snstype value. An unknown type adds no snstype.
		switch (type) {
			case ShareLauncher.TYPE_KAKAOTALK:
				url += "&snstype=kakaotalk";
				break;
			case ShareLauncher.TYPE_TWITTER:
			case ShareLauncher.TYPE_TWITTER_WEB:
				url += "&snstype=twitter";
				break;
			case ShareLauncher.TYPE_FACEBOOK:
			case ShareLauncher.TYPE_FACEBOOK_WEB:
				url += "&snstype=facebook";
				break;
			case ShareLauncher.TYPE_ETC:
				url += "&snstype=etc";
				break;
		}

		// The full link is written to the log through logError.
		AppLog.logError(TAG, "Url : " + url);

		return url;
	}

	/**
	 * Returns null for a null or empty link. Otherwise it returns an object whose missing
	 * parameters are null, which buildUrl later omits or defaults.
	 */
	public static ShareParams parse(String url) {
		ShareParams shareParams = null;

		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);

			String qdispType = uri.getQueryParameter("disptype");
			String qmenuType = uri.getQueryParameter("menutype");
			String qname = uri.getQueryParameter("name");
			try {
				if (!TextUtils.isEmpty(qname)) {
					// getQueryParameter already decodes the value, and the name is then decoded a
					// second time here; the other fields are taken as returned.
					qname = URLDecoder.decode(qname, "utf-8");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String qvendorCode = uri.getQueryParameter("vendorcode");
			String qlinkUrl = uri.getQueryParameter("linkurl");
			String qimageUrl = uri.getQueryParameter("imageurl");
			String qcloseConfirm = uri.getQueryParameter("closeconfirm");
			String qlogin = uri.getQueryParameter("login");
			uri.getQueryParameter("belowbutton");

			shareParams = new ShareParams();
			shareParams.setDispType(qdispType);
			shareParams.setMenuType(qmenuType);
			shareParams.setName(qname);
			shareParams.setVendorCode(qvendorCode);
			shareParams.setImageUrl(qimageUrl);
			shareParams.setLinkUrl(qlinkUrl);
			shareParams.setCloseConfirm(qcloseConfirm);
			shareParams.setLogin(qlogin);
		}

		return shareParams;
	}
}
