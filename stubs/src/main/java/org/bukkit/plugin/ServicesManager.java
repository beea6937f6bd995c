// Stand-in for Bukkit's ServicesManager: where plugins find each other's services, such as Vault's Economy.
package org.bukkit.plugin;

public interface ServicesManager {
	<T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}
