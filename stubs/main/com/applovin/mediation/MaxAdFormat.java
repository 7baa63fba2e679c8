// Stand-in for the AppLovin MAX SDK's ad formats: each has a label and a display name that differ.
package com.applovin.mediation;

/**
 * Only these seven formats, each with a fixed label and display name, exist in this stub; the
 * AppLovin MAX SDK's MaxAdFormat also has MREC and size queries such as getSize.
 */
public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", "Banner");
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", "Leader");
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", "Interstitial");
    public static final MaxAdFormat APP_OPEN = new MaxAdFormat("APPOPEN", "App Open");
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded");
    public static final MaxAdFormat REWARDED_INTERSTITIAL = new MaxAdFormat("REWARDED_INTER", "Rewarded Interstitial");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", "Native");

    private final String _label;
    private final String _displayName;

    private MaxAdFormat(String label, String displayName) {
        _label = label;
        _displayName = displayName;
    }

    public String getLabel() { return _label; }
    public String getDisplayName() { return _displayName; }
}
