/*
 * Gson target for the ad/config response. adInfo is keyed by String while adIdList holds Integers,
 * so an id from the list must be turned into text to look up its AdInfo.
 */
package com.meltezo.adsdkgroup.model;

import java.util.List;
import java.util.Map;

/**
 * 一个广告位的广告计划：按顺序尝试的广告ID，及每个ID的代码位信息
 */
public class AdEntity {
    public List<Integer> adIdList;
    public Map<String, AdInfo> adInfo;

    public static class AdInfo {
        public int currentId;
        public String posId;
        public int adType;
        public String appId;
        public String hid;
        public double ecpm;
        public int adCount;
        public boolean defaultAd;
    }
}
