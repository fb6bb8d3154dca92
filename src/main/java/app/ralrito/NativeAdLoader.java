/*
 * Keeps a rotating list of custom ads parsed from a one-line text feed and cached in preferences.
 * The constructor either parses the cached text at once or starts a background fetch, leaving ads
 * null until that fetch parses; nextAd saves its position so the rotation carries on across
 * instances.
 */
package app.ralrito;

import android.content.Context;

import app.AppPreferences;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NativeAdLoader {
	
	private Context context;
	private int adCount = 3;
	private int loadedCount = 0;
	private AdItem ads[];
	private int currentIndex = 0;
	
	private AppPreferences prefs = null;
	
	private String feedUrl;
	
	public NativeAdLoader(Context ctx, int count) {
		this.context = ctx;
		this.adCount = count;

		feedUrl = "https://ads.example/get_native_list.php?app_id=YOUR_APP_ID&cnt=" + adCount;

		prefs = new AppPreferences(ctx, "VATBassProAds");
		String strAds;

		currentIndex = prefs.get("currentAd", 0);
		
		strAds = prefs.get("hfHomeAds", "");
		// the cached list is refreshed once a day
		Long lastCheckTime = prefs.get("dateLastHfHomeAdsCheck", Long.valueOf(0L));
		// Refetches when nothing is cached or the last check is over 86,400,000 ms old; the time
		// is saved first, so when a cache exists a failed fetch is not retried for a day.
		if (strAds.equals("") || ((System.currentTimeMillis()) > (lastCheckTime + (1000l*60*60*24)))) {
			prefs.put("dateLastHfHomeAdsCheck", System.currentTimeMillis());
			loadAds();
		}
		else {
			parseAds(strAds);
		}
	}
	
	/**
	 * Returns false on any entry with fewer than five '@' fields, keeping the earlier entries in
	 * ads.
	 */
	private boolean parseAds(String text) {
		try {
			loadedCount = 0;
			// entries are separated by ';', fields within an entry by '@'
			String entries[] = text.split(";");
			ads = new AdItem[entries.length];
			for (int i = 0; i < entries.length; i++) {
				String fields[] = entries[i].split("@");
				NativeAdItem item = new NativeAdItem(context, fields[1], fields[0], fields[3], fields[4],
						"https://ads.example/images/" + fields[2]);
				ads[loadedCount++] = item;
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			return false;
		}
		return true;
	}
	
	private void fetchAdList() {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(feedUrl).openConnection();
			connection.setConnectTimeout(2000);
			connection.setReadTimeout(2000);
			// Only the first line is read; an empty body gives null, so parseAds fails and the
			// cached text is reparsed.
			BufferedReader r = new BufferedReader(new InputStreamReader(connection.getInputStream(), "windows-1251"));
			String res = r.readLine();
			r.close();
			
			// A good parse replaces the cache and restarts the rotation at the first ad.
			boolean flag = parseAds(res);
			if(flag){
				prefs.put("hfHomeAds", res);
				currentIndex = 0;
				prefs.put("currentAd", currentIndex);
			}
			else
				parseAds( prefs.get("hfHomeAds", ""));
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			// A failed request keeps the cached list, as a failed parse does.
			parseAds( prefs.get("hfHomeAds", ""));
		}
		finally {
			if (connection != null)
				connection.disconnect();
		}
	}
	
	public void loadAds() {
		Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

            	fetchAdList();
            }});
		th.start();
	}
	
	/**
	 * With three ads, calls return ads[0], ads[1], ads[2], then null while resetting to 0, then
	 * ads[0] again; that null marks the end of one pass.
	 */
	public AdItem nextAd() {
		if (ads != null) {
			if (currentIndex >= ads.length) {
				currentIndex = 0;
				prefs.put("currentAd", currentIndex);
				return null;
			}
			currentIndex++;
			prefs.put("currentAd", currentIndex);
			return ads[currentIndex-1];
		}
		return null;
	}
}
