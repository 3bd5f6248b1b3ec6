/*
 * Callback for image loads: one method gets the decoded bitmap and its URL, the other an integer
 * error code, and both get the requested type and key back.
 */
package com.weldera.lib.command;

import android.graphics.Bitmap;

import com.weldera.lib.model.ImageType;

public interface GetImageResponse {

    /**
     * 收到图片数据完毕
     * 
     * @param bitmap
     */
    public abstract void onImageRecvOK(ImageType type, Object key, Bitmap bitmap, String url);

    /**
     * 收到异常回调
     * 
     * @param errorCode
     */
    public abstract void onImageRecvError(ImageType type, Object key, int errorCode);
    
}
