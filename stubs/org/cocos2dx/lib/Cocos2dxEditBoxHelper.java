// Stand-in for the Cocos2d-x engine's Java layer (not served by any registry): holds the layout
// the engine would add its native edit boxes to.
package org.cocos2dx.lib;

public class Cocos2dxEditBoxHelper {
    private final ResizeLayout layout;

    public Cocos2dxEditBoxHelper(ResizeLayout layout) {
        this.layout = layout;
    }
}
