/*
 * Base plugin contract: isSupportMethod lets a caller ask by function name before calling an
 * optional method.
 */
package com.tordaro;

/**
 * 插件接口
 */
public interface Plugin {
   boolean isSupportMethod(String function);
}
