package com.dorrevan.fzth.statistics;

/**
 * Sink for gameplay analytics events. The minigame figures are summary values such as a harmonic
 * mean, not per-attempt records.
 */
public interface Reporter
{
    void reportMiniGames(int minigames_attempts, double minigames_min, double minigames_max, double minigames_harmonicMeanScore);
    void reportNewGame(final CharacterInfo character);
    void reportCharacterBirthDay(final CharacterInfo character);
    void reportTutorialStage(final CharacterInfo character, int stage, String skipMethod);
    void reportGameOver(final CharacterInfo character, String cause);
    void reportDailyBonus(int attempt);
    void reportItemBought(final CharacterInfo character, String currencyId, String itemId);
    void reportSocialServiceLogIn(String serviceId);
    void reportNotificationAuthorization(boolean isAllowed);
}
