/*
 * Checks that pubTime shows an age of 2 days 5 hours (190800000 ms) as whole days, and an age of
 * 90 minutes as whole hours.
 */
package com.cyvezo.tzclb.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BaseNewsTest {

    @Test
    public void pubTimeCountsDaysThenHours() {
        VmNews.NewsKH news = new VmNews.NewsKH();
        news.setPubTime(System.currentTimeMillis() - (2 * 86400 + 5 * 3600) * 1000L);
        assertEquals("2天前", news.pubTime());
        news.setPubTime(System.currentTimeMillis() - 90 * 60 * 1000L);
        assertEquals("1小时前", news.pubTime());
    }
}
