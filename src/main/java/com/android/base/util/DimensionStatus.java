/*
 * Enum-like states, each an ordinal plus a notified flag, kept in values in ordinal order.
 * Unnotified states sit at even ordinals with their notified twins right after, and notified() and
 * unNotify() step by indexing values at ordinal + 1 and ordinal - 1. canReplaceWith decides
 * whether a new state may overwrite the current one.
 */
package com.android.base.util;

//高仿系统 enum类型
public class DimensionStatus {
    public static final DimensionStatus DefaultUnNotify = new DimensionStatus(0, false);
    public static final DimensionStatus Default = new DimensionStatus(1, true);
    public static final DimensionStatus XmlWrapUnNotify = new DimensionStatus(2, false);
    public static final DimensionStatus XmlWrap = new DimensionStatus(3, true);
    public static final DimensionStatus XmlExactUnNotify = new DimensionStatus(4, false);
    public static final DimensionStatus XmlExact = new DimensionStatus(5, true);
    public static final DimensionStatus XmlLayoutUnNotify = new DimensionStatus(6, false);
    public static final DimensionStatus XmlLayout = new DimensionStatus(7, true);
    public static final DimensionStatus CodeExactUnNotify = new DimensionStatus(8, false);
    public static final DimensionStatus CodeExact = new DimensionStatus(9, true);
    public static final DimensionStatus DeadLockUnNotify = new DimensionStatus(10, false);
    public static final DimensionStatus DeadLock = new DimensionStatus(10, true);
    public static final DimensionStatus[] values = {DimensionStatus.DefaultUnNotify, DimensionStatus.Default,
            DimensionStatus.XmlWrapUnNotify, DimensionStatus.XmlWrap,
            DimensionStatus.XmlExactUnNotify, DimensionStatus.XmlExact,
            DimensionStatus.XmlLayoutUnNotify, DimensionStatus.XmlLayout,
            DimensionStatus.CodeExactUnNotify, DimensionStatus.CodeExact,
            DimensionStatus.DeadLockUnNotify, DimensionStatus.DeadLock};

    /** 状态Ordinal */
    public final int ordinal;
    /** 是否已通知 */
    public final boolean notified;

    private DimensionStatus(int ordinal, boolean notified) {
        this.ordinal = ordinal;
        this.notified = notified;
    }

    /** 已通知时返回前一个未通知的状态,否则返回 DefaultUnNotify */
    public DimensionStatus unNotify() {
        if (notified) {
            // Notified states have ordinal 1 or more, so the index is never negative. Default (1)
            // gives values[0] = DefaultUnNotify, and XmlLayout (7) gives XmlLayoutUnNotify. If the
            // entry below is itself notified, DefaultUnNotify is returned instead.
            DimensionStatus prev = values[ordinal - 1];
            if (!prev.notified) {
                return prev;
            }
            return DefaultUnNotify;
        }
        return this;
    }

    /** 未通知时返回下一个状态 */
    public DimensionStatus notified() {
        if (!notified) {
            // XmlExactUnNotify (4) becomes values[5] = XmlExact. Unnotified ordinals are at most
            // 10, so the index stays within the 12-entry array.
            return values[ordinal + 1];
        }
        return this;
    }

    /** 序号小于 status,或序号相同且本状态未通知(或为 CodeExact) */
    public boolean canReplaceWith(DimensionStatus status) {
        int n = this.ordinal;
        int n1 = status.ordinal;
        // && binds tighter than ||. XmlWrap (3) may be replaced by XmlExact (5) but not by
        // XmlWrapUnNotify (2). XmlWrap is refused by itself because it is notified, while
        // CodeExact accepts itself.
        return n < n1 || (!notified || CodeExact == this) && n == n1;
    }
}
