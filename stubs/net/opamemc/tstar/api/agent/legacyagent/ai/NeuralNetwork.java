// Stand-in for T*'s NeuralNetwork.
package net.opamemc.tstar.api.agent.legacyagent.ai;

public class NeuralNetwork {
}
