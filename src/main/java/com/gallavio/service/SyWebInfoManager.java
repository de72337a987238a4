/*
 * An empty interface: implementing it adds no required methods.
 */
package com.gallavio.service;

public interface SyWebInfoManager {
}
