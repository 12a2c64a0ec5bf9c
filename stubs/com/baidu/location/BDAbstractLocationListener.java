// Stand-in for the Baidu location SDK's BDAbstractLocationListener (com.baidu.location, not on any registry).
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
