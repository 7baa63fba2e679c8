// Stand-in for the IronSource mediation SDK's rewarded placement.
package com.ironsource.mediationsdk.model;

public class Placement {
    private final int _rewardAmount;

    public Placement(int rewardAmount) {
        _rewardAmount = rewardAmount;
    }

    public int getRewardAmount() { return _rewardAmount; }
}
