package cn.selrilor.market.broadcasts;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * <p>
 * 定义回调
 * </p>
 * 
 *
 */
public class CallbackRegistry {

    /**
     * 单例
     */
    private static CallbackRegistry instance;

    /**
     * 类型、回调
     */
    private Map<String, Callback> callbacks = new HashMap<String, Callback>();

    /**
     * @return CallbackRegistry
     */
    public static CallbackRegistry getInstance() {
        if (instance == null) {
            instance = new CallbackRegistry();
        }

        return instance;
    }

    /**
     * 私有构造函数
     */
    private CallbackRegistry() {
    }

    /**
     * @param type - String 关联 id。
     */
    public void unregister(String type) {
        callbacks.remove(type);
    }

    /**
     * @param type - String 关联 id。
     * @param callback - Callback
     */
    public void register(String type, Callback callback) {
        // Keeps one callback per type. Registering an existing type replaces the previous
        // callback.
        callbacks.put(type, callback);
    }

    /**
     * 其他添加一个 Callback需要动态刷新 UI
     * 只要调用此方法即可。
     */
    public void notifyCallbacks() {
        if (callbacks.size() > 0) {
            // Iterates in HashMap order, which is not fixed. A callback that registers or
            // unregisters inside onChanged changes the map during iteration and throws
            // ConcurrentModificationException.
            for (Object key : callbacks.keySet()) {
                callbacks.get(key).onChanged();
            }
        }
    }
}
