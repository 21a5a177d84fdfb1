// Stand-in for T*'s BotDifficulty.
package net.opamemc.tstar.bot;

public enum BotDifficulty {
    TERMINATOR
}
