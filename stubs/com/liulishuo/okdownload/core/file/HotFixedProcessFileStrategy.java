// Stand-in for the app-side HotFixedProcessFileStrategy that was shipped inside okdownload's package;
// the served okdownload 1.0.7 lacks it. It keeps okdownload's own process-file strategy unchanged.
package com.liulishuo.okdownload.core.file;

public class HotFixedProcessFileStrategy extends ProcessFileStrategy {
}
