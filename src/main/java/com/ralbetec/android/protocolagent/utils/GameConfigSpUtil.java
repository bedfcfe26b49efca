package com.ralbetec.android.protocolagent.utils;

import com.ralbetec.android.base.util.SpUtil;

/**
 * Per-game settings kept for the engine, one preferences file per parameter group; a value is
 * stored under "<game ident or path>_<key>".
 */
public class GameConfigSpUtil {

    private static final GameConfigSpUtil INSTANCE = new GameConfigSpUtil();

    public static GameConfigSpUtil getInstance() {
        return INSTANCE;
    }

    public Param getParam(String name) {
        return new Param(SpUtil.getNamed(name));
    }

    public static class Param {
        private final SpUtil sp;

        Param(SpUtil sp) {
            this.sp = sp;
        }

        public Param putInt(String game, String key, int value) {
            sp.putInt(game + "_" + key, value);
            return this;
        }

        public int getInt(String game, String key, int defValue) {
            return sp.getInt(game + "_" + key, defValue);
        }
    }
}
