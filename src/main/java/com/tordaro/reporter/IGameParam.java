/*
 * Supplies key-value pairs that TaskMaker adds first to each online, heart and offline post once
 * set through Reporter.setGameParam.
 */
package com.tordaro.reporter;

import java.util.HashMap;

/**
 * 游戏/设备固定参数,每次上报都带上
 */
public interface IGameParam {
    HashMap<String, String> getGameParams();
}
