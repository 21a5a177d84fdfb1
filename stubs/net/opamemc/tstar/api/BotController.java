// Stand-in for T*'s BotController.
package net.opamemc.tstar.api;

public interface BotController {
    boolean controls(Terminator bot);
}
