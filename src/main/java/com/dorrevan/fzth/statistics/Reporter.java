/*
 * Defines the gameplay events that implementations turn into analytics records. Most events carry
 * a CharacterInfo snapshot beside event-specific strings or numbers, while the others carry only
 * counts, flags or identifiers.
 */
package com.dorrevan.fzth.statistics;

/**
 * Sink for gameplay analytics events.
 */
public interface Reporter
{
    void reportMiniGames(int session, double total, double casino, double stockMarket);
    void reportNewGame(final CharacterInfo character);
    void reportCharacterBirthDay(final CharacterInfo character);
    void reportTutorialStage(final CharacterInfo character, int number, String stageName);
    void reportGameOver(final CharacterInfo character, String cause);
    void reportDailyBonus(int attempt);
    void reportItemBought(final CharacterInfo character, String name, String category);
    void reportSocialServiceLogIn(String serviceId);
    void reportNotificationAuthorization(boolean isAllowed);
}
