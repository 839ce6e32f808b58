/*
 * Holds the URLs and paths read from the configuration JSON; the two paths start with defaults
 * that H5Prefs also uses.
 */
package cn.selrilor.market.ui.h5;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Config {
	public String splashUrl = null;
	public String homeUrl = null;
	public String gameUrlLabel = null;
	public String indexPath = "/index";
	public String gameIndexPath = "/gameIndex";

	/**
	 * Reads home, index, gameIndex, splash and gameUrlLabel in that order; a missing key throws at
	 * that point, so the fields after it keep their earlier values.
	 */
	public void parseJson(String json) {
		try {
			JSONObject jsonObjcet = new JSONObject(json);
			homeUrl = jsonObjcet.getString("home");
			indexPath = jsonObjcet.getString("index");
			gameIndexPath = jsonObjcet.getString("gameIndex");
			splashUrl = jsonObjcet.getString("splash");
			gameUrlLabel = jsonObjcet.getString("gameUrlLabel");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
