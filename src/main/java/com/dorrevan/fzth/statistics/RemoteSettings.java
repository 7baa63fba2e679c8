/*
 * Parses a JSON object into per-ad values and reporting thresholds, which callers read back
 * through getters. The constructor rejects null input or input missing any of the three required
 * keys, while the two count settings default to 0 when absent.
 */
package com.dorrevan.fzth.statistics;

import org.json.JSONObject;

public class RemoteSettings
{
	private double _valuePerInterstitial;
	private double _valuePerRewardedVideo;
	private double _minValueToReport;
	private int _sessionsCountToReport;
	private int _adsCountToReport;
	
	public RemoteSettings(JSONObject json) throws IllegalArgumentException
	{
		if (json == null || !json.has("interstitial") || !json.has("reward") || !json.has("payout"))
			throw new IllegalArgumentException();
		
		// The per-ad values are divided by 1000, so an "interstitial" of 5 gives 0.005 per
		// interstitial; "payout" is kept unscaled.
		_valuePerInterstitial = json.optDouble("interstitial", 0) / 1000;
		_valuePerRewardedVideo = json.optDouble("reward", 0) / 1000;
		_minValueToReport = json.optDouble("payout", 0);
		_sessionsCountToReport = json.optInt("sessionsCountToReport", 0);
		_adsCountToReport = json.optInt("adsCountToReport", 0);
	}

	public int getAdsCountToReport() { return _adsCountToReport; }
	
	public double getMinValueToReport() { return _minValueToReport; }
	
	public int getSessionsCountToReport() { return _sessionsCountToReport; }

	public double getValuePerInterstitial() { return _valuePerInterstitial; }
	
	public double getValuePerRewardedVideo() { return _valuePerRewardedVideo; }
}
