// Stand-in for Fabric API's Event: listeners in registration order behind one invoker.
package net.fabricmc.fabric.api.event;

public interface Event<T> {
    void register(T listener);

    T invoker();
}
