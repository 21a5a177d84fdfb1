// Stand-in for T*'s TerminatorStarAPI.
package net.opamemc.tstar.api;

import java.util.*;

import net.opamemc.tstar.bot.BotManagerImpl;

public final class TerminatorStarAPI {
    private static final BotManager BOT_MANAGER = new BotManagerImpl();
    private static final List<BotController> CONTROLLERS = new ArrayList<>();

    public static BotManager getBotManager() { return BOT_MANAGER; }
    public static void registerBotController(BotController controller) { CONTROLLERS.add(controller); }
}
