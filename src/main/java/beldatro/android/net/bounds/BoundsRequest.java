package beldatro.android.net.bounds;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import beldatro.android.map.Bounds;
import beldatro.android.util.HttpHelper;

/**
 * <p>레이어 정보 요청</p>
 * Asks the tile server for the description of one layer slot. The answer is an XML document
 * (euc-kr, like the authentication answer) holding a Result element with attribute code ("0" =
 * success) and a Layer element with the attributes tilePath, tileSuffix, dotTilePath, dotTileSuffix,
 * scaleParameter ("Y"/"N") and left, bottom, right, top.
 */
public class BoundsRequest
{
	private int slot;

	public BoundsRequest(int slot)
	{
		this.slot = slot;
	}

	/**
	 * Returns null when the request fails, the code is not 0 or the Layer element is missing.
	 */
	public ResponseBounds execute()
	{
		StringBuilder sb = new StringBuilder("http://gateway.tiles.example/TileResource/").append("Bounds.jsp");
		sb.append("?").append("layer=").append(slot).append("&");
		sb.append("osType=").append("2");

		String resultCode = null;
		ResponseBounds bounds = null;
		HttpURLConnection httpCon = null;
		try {
			httpCon = HttpHelper.openConnection(sb.toString());

			XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
			xpp.setInput(new BufferedInputStream(httpCon.getInputStream()), "euc-kr");

			int eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = xpp.getName();
					if (tagName.equalsIgnoreCase("Result")) {
						resultCode = xpp.getAttributeValue(null, "code");
					} else if (tagName.equalsIgnoreCase("Layer")) {
						Bounds extent = new Bounds(
								Float.parseFloat(xpp.getAttributeValue(null, "left")),
								Float.parseFloat(xpp.getAttributeValue(null, "bottom")),
								Float.parseFloat(xpp.getAttributeValue(null, "right")),
								Float.parseFloat(xpp.getAttributeValue(null, "top")));
						bounds = new ResponseBounds(
								xpp.getAttributeValue(null, "tilePath"),
								xpp.getAttributeValue(null, "tileSuffix"),
								xpp.getAttributeValue(null, "dotTilePath"),
								xpp.getAttributeValue(null, "dotTileSuffix"),
								"Y".equalsIgnoreCase(xpp.getAttributeValue(null, "scaleParameter")),
								extent);
					}
				}
				eventType = xpp.next();
			}
		} catch (Exception e) {
			bounds = null;
		} finally {
			if (httpCon != null) {
				httpCon.disconnect();
			}
		}

		return "0".equals(resultCode) ? bounds : null;
	}
}
