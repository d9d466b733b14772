package com.tordaro.demo.eventbus;

/**
 * 实名认证完成的事件，订阅者据此刷新实名状态。
 */
public class AuthenticationEvent {
}
