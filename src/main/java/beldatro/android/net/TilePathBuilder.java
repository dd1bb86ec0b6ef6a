/*
 * Builds relative tile paths of the form base/level/row/col.ext, prefixing each part with L, R and
 * C in upper or lower case.
 */
package beldatro.android.net;

class TilePathBuilder {

	 /**
	  * Row comes before column in the path: base "tiles", level "7", col "3", row "5", ext "png"
	  * and upper case give tiles/L7/R5/C3.png.
	  */
	 static StringBuilder buildTilePath(String baseUrl, String level, String col,
			String row, String imgExt, boolean upperCase) {
		
		String rowUpper;
		String colUpper;
		String lvUpper;
		if(upperCase) {
			rowUpper = "R";
			colUpper = "C";
			lvUpper = "L";
		} else {
			rowUpper = "r";
			colUpper = "c";
			lvUpper = "l";
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl).append("/");
		sb.append(lvUpper).append(level).append("/");
		sb.append(rowUpper).append(row).append("/");
		sb.append(colUpper).append(col).append(".");
		sb.append(imgExt);
		
		return sb;
	}

    static StringBuilder buildTilePathByCase(String baseUrl, String level, String col,
                                              String row, String imgExt, String wordCase) {
        // Only "uppercase", in any letter case, selects capitals; any other value, null included,
        // gives lower case.
        if("uppercase".equalsIgnoreCase(wordCase)) {
            return buildTilePath(baseUrl, level, col, row, imgExt, true);
        }

        return buildTilePath(baseUrl, level, col, row, imgExt, false);
    }
}
