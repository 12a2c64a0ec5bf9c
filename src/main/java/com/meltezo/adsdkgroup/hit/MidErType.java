/*
 * Kinds of middle-platform error; NmError is the only constant.
 */
package com.meltezo.adsdkgroup.hit;

/**
 * 中台错误类型
 */
public enum MidErType {
    NmError
}
