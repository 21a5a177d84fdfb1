// Stand-in for T*'s Terminator.
package net.opamemc.tstar.api;

public interface Terminator {
    void removeBot();
}
