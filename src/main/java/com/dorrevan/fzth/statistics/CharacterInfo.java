/*
 * Mutable data holder for one character's state, passed to the reporters. The constructor copies
 * each argument into the public field of the same name.
 */
package com.dorrevan.fzth.statistics;

public class CharacterInfo {
    public String id;
    public String job;
    public int number;
    public int age;
    public boolean tutorialMode;
    public double balance;
    public boolean male;

    public CharacterInfo(String id, String job, int number, int age, boolean tutorialMode, double balance, boolean male) {
        this.id = id;
        this.job = job;
        this.number = number;
        this.age = age;
        this.tutorialMode = tutorialMode;
        this.balance = balance;
        this.male = male;
    }
}
