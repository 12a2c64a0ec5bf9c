// Stand-in for the Cocos engine's Cocos2dxJavascriptJavaBridge (org.cocos2dx.lib, not on any registry).
// No JS engine here: evalString keeps each script it is given, in order, so it can be read back.
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    /** Every script passed to evalString, oldest first. */
    public static final List<String> EVALUATED = Collections.synchronizedList(new ArrayList<String>());

    public static int evalString(String value) {
        EVALUATED.add(value);
        // Nothing is evaluated and every script gets 1 back, whereas the engine's native
        // evalString runs the script in its JavaScript engine.
        return 1;
    }
}
