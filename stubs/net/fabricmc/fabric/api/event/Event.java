// Stand-in for Fabric API's Event: the invoker stops at a false or non-PASS answer.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Proxy;
import java.util.*;

import net.minecraft.world.InteractionResult;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    public Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object result = method.getReturnType() == boolean.class ? true : InteractionResult.PASS;
            for (T listener : listeners) {
                Object answer = method.invoke(listener, args);
                if (answer != null && !answer.equals(result)) {
                    return answer;
                }
            }
            return method.getReturnType() == void.class ? null : result;
        });
    }

    /**
     * Listeners run in registration order only; Fabric's Event also takes phase-ordered
     * registrations.
     */
    public void register(T listener) { listeners.add(listener); }
    public T invoker() { return invoker; }
}
