// Stand-in for the AppLovin MAX SDK's reward.
package com.applovin.mediation;

public class MaxReward {
    private final int _amount;

    public MaxReward(int amount) {
        _amount = amount;
    }

    public int getAmount() { return _amount; }
}
