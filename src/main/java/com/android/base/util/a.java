package com.android.base.util;

//高仿系统 enum类型
public class a {
    public static final a a = new a(0, false);
    public static final a b = new a(1, true);
    public static final a c = new a(2, false);
    public static final a d = new a(3, true);
    public static final a e = new a(4, false);
    public static final a f = new a(5, true);
    public static final a g = new a(6, false);
    public static final a h = new a(7, true);
    public static final a i = new a(8, false);
    public static final a j = new a(9, true);
    public static final a k = new a(10, false);
    public static final a l = new a(10, true);
    public static final a[] m = {a.a, a.b,
            a.c, a.d,
            a.e, a.f,
            a.g, a.h,
            a.i, a.j,
            a.k, a.l};

    /** 状态Ordinal */
    public final int n;
    /** 是否已通知 */
    public final boolean o;

    private a(int ordinal, boolean notified) {
        n = ordinal;
        o = notified;
    }

    /** 已通知时返回前一个未通知的状态,否则返回 a */
    public a c() {
        if (o) {
            a prev = m[n - 1];
            if (!prev.o) {
                return prev;
            }
            return a;
        }
        return this;
    }

    /** 未通知时返回下一个状态 */
    public a b() {
        if (!o) {
            return m[n + 1];
        }
        return this;
    }

    /** 序号小于 status,或序号相同且本状态未通知(或为 j) */
    public boolean a(a status) {
        int n = this.n;
        int n1 = status.n;
        return n < n1 || (!o || j == this) && n == n1;
    }
}
