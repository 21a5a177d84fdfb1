// Stand-in for T*'s BotManager.
package net.opamemc.tstar.api;

import java.util.Collection;

public interface BotManager {
    Collection<Terminator> fetch();
}
