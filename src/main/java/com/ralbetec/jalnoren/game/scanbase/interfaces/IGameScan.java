package com.ralbetec.jalnoren.game.scanbase.interfaces;

import com.ralbetec.android.modulelibrary.interfaces.IModuleInit;

/**
 * Declares no members of its own; implementers carry only the IModuleInit contract.
 */
public interface IGameScan extends IModuleInit {

}
