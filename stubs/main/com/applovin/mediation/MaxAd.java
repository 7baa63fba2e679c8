// Stand-in for the AppLovin MAX SDK's ad: what one loaded ad is and what it pays.
package com.applovin.mediation;

public class MaxAd {
    private final MaxAdFormat _format;
    private final String _adUnitId;
    private final double _revenue;
    private final String _placement;
    private final String _networkName;

    public MaxAd(MaxAdFormat format, String adUnitId, double revenue, String placement, String networkName) {
        _format = format;
        _adUnitId = adUnitId;
        _revenue = revenue;
        _placement = placement;
        _networkName = networkName;
    }

    public MaxAdFormat getFormat() { return _format; }
    public String getAdUnitId() { return _adUnitId; }
    public double getRevenue() { return _revenue; }
    public String getPlacement() { return _placement; }
    public String getNetworkName() { return _networkName; }
    // The network's own placement is the ad unit here: the stand-in mediates a single network.
    public String getNetworkPlacement() { return _adUnitId; }
}
