// Stand-in for the IronSource mediation SDK's rewarded placement.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final String _placementName;
    private final String _rewardName;
    private final int _rewardAmount;

    public Placement(String placementName, String rewardName, int rewardAmount) {
        _placementName = placementName;
        _rewardName = rewardName;
        _rewardAmount = rewardAmount;
    }

    public String getPlacementName() { return _placementName; }
    public String getRewardName() { return _rewardName; }
    public int getRewardAmount() { return _rewardAmount; }
}
