package com.tordaro.gson.internal;

/**
 * 构造类型T的一个实现实例
 */
public interface ObjectConstructor<T> {

    /**
     * 构建一个类型T的实现实例
     */
    public T construct();

}
