// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry here serves. The project only names
// these types (the ad-quality SDK maps class names to them); no ad is ever loaded or shown.
package com.qq.e.ads

import android.app.Activity
import android.os.Bundle

/** An ad screen with no ad to show: it closes at once. */
open class ADActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}

class DialogActivity : ADActivity()
class LandscapeADActivity : ADActivity()
class PortraitADActivity : ADActivity()
class RewardvideoLandscapeADActivity : ADActivity()
class RewardvideoPortraitADActivity : ADActivity()

abstract class LiteAbstractAD
