package com.android.base.util;

//高仿系统 enum类型
public class c_2 {
    public static final c_2 a = new c_2(0, true, false);
    @Deprecated
    public static final c_2 b = new c_2(1, true, true);
    public static final c_2 c = new c_2(2, false, false);
    public static final c_2 d = new c_2(3, true, false);
    public static final c_2 e = new c_2(4, true, false);
    public static final c_2[] f = {c_2.a, c_2.b, c_2.c, c_2.d, c_2.e};
    public final int g;
    public final boolean h;
    public final boolean i;

    protected c_2(int ordinal, boolean front, boolean scale) {
        g = ordinal;
        h = front;
        i = scale;
    }
}
