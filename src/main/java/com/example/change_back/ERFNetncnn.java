/*
 * Declares two native methods backed by a library that the static block loads when the class is
 * first initialized.
 */
package com.example.change_back;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

public class ERFNetncnn
{
    public native boolean Init(AssetManager mgr);

    public native void Process(Bitmap bitmap_scene, Bitmap bitmap, int num_thread, boolean use_cpu);


    static {
        System.loadLibrary("ERFNetncnn");
    }

}
