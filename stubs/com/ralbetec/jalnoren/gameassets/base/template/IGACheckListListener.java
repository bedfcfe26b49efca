// Stand-in for the game-assets engine (com.ralbetec.jalnoren.gameassets), which delivers game packs
// as Play asset packs and is not in the tree. This build has no asset delivery: isSupport() is
// false, no key verifies, nothing is installed, and a started download fails through the listener.
package com.ralbetec.jalnoren.gameassets.base.template;

import java.util.List;

public interface IGACheckListListener {
    void onSuccess(List<String> list);

    void onFail(int errorCode, String errorMsg);
}
