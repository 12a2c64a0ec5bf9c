// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize, not on any registry): the interface an
// activity implements to give its own design size. Nothing reads it without the library.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
