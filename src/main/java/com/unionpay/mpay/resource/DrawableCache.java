/*
 * Turns integer drawable IDs into Android drawables and keeps them in a weak, per-size cache
 * behind a single shared instance. The thousands part of an ID picks how it is built. IDs in the
 * 2000, 3000 and 4000 groups are assembled by DrawableFactory from DrawableConfig tables. Any ID
 * not built that way is decoded as a bitmap or nine-patch from a packed resource file and scaled
 * to the requested size. clear() recycles the cached bitmaps, empties the cache and resets the
 * singleton.
 */
package com.unionpay.mpay.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.unionpay.mpay.utils.DrawableFactory;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class DrawableCache {

    /**
     * Maps "id,width,height" keys to weak references to each drawable's ConstantState, so an entry
     * can disappear once that state is collected and the next lookup then rebuilds it.
     */
    private HashMap cache = new HashMap();
    
    private Context context = null;
    
    /**
     * getInstance keeps the context of its first caller; contexts passed later are ignored until
     * clear() sets this back to null.
     */
    private static DrawableCache instance = null;
    
    public static DrawableCache getInstance(Context context) {
        if(instance == null) {
            instance = new DrawableCache(context);
        }
        return instance;
    }
    
    private DrawableCache(Context context) {
        this.context = context;
    }

    /**
     * Loads ID 1034 at natural size; a bitmap result is set to repeat horizontally and mirror
     * vertically with dithering, and any other drawable kind is returned unchanged.
     */
    public final Drawable getTiledDrawable() {
        Drawable d = loadDrawable(1034, -1, -1);

        if (d != null && d instanceof BitmapDrawable){
            BitmapDrawable bkg = (BitmapDrawable)d;
            BitmapDrawable dr = bkg;
            dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
            dr.setDither(true);
            d = bkg;
        }
        return d;
    }

    public final Drawable getDrawable(int drawableID) {
        return loadDrawable(drawableID, -1, -1);
    }

    /**
     * A width or height of -1 means no constraint on that side; a negative ID returns null without
     * touching the cache.
     */
    public final Drawable loadDrawable(int drawableID, int width, int height) {
        Drawable ret = null;
        
        if (drawableID >= 0) {
            //read drawable from cache
            String key = drawableID + "," + width + "," + height;
            WeakReference ref = (WeakReference) cache.get(key);
            if (ref != null) {
                Drawable.ConstantState cs = (Drawable.ConstantState)ref.get();
                if (cs != null) {
                    // A hit returns a new Drawable built from the shared constant state, so
                    // callers can set bounds or alpha independently; a cleared reference drops the
                    // stale key and falls through to a reload.
                    return cs.newDrawable();
                } else {
                    cache.remove(key);
                }
            }
            
            //read drawable from [res/drawable]
            Bitmap bmp = null;
            // Integer division splits the ID: 2005 gives groupID 2000 and index 5, the row used in
            // the DrawableConfig tables.
            int groupID = drawableID / 1000 * 1000;
            int index = drawableID - groupID;
            
            switch (groupID) {
            case 2000:
                int[] stateIds = DrawableConfig.drawableIds[index];
                // Each of the four state IDs goes back through this method, so every part is
                // cached under its own key at the same size.
                Drawable stated = loadDrawable(stateIds[0], width, height);
                
                Drawable unStated = loadDrawable(stateIds[1], width, height);
                
                Drawable disabledStated = loadDrawable(stateIds[2], width, height);
                
                Drawable clickStated = loadDrawable(stateIds[3], width, height);
                
                ret = DrawableFactory.createStateDrawable(stated, unStated, disabledStated, clickStated);
                break;
            case 3000:
                int tileMode = DrawableConfig.tileModes[index];
                int[] colors = DrawableConfig.gradientColors[index];
                float[] stops = DrawableConfig.gradientStops[index];
                float[] shadowColors = DrawableConfig.shadowColors[index];
                ret = DrawableFactory.createGradientDrawable(tileMode,
                                colors, stops, shadowColors[0],
                                shadowColors[1], shadowColors[2],
                                shadowColors[3]);
                break;
            case 4000:
                ret = DrawableFactory.createShapeDrawable(DrawableConfig.fillColors[index],
                                DrawableConfig.radii[index],
                                DrawableConfig.strokeWidths[index]);
                break;
            default:
                break;
            }

            //if ret==null, read the image from the packed data file.
            if (ret == null) {
                InputStream is = DrawableCache.class.getClassLoader().getResourceAsStream("res/drawable/data.bin");
                DataInputStream dis = new DataInputStream(is);
                do {
                    try {
                        // The file begins with one 8-byte entry per drawable, an int offset
                        // followed by an int length, indexed by drawableID - 1000.
                        index = drawableID - 1000;
                        //skip the offset and length entries of the preceding drawables
                        int skipSize = 8 * index;
                        // skip may consume fewer bytes than asked, so this loops until the full
                        // count is gone; ID 1003 skips 24 bytes and then reads entry 3.
                        while (true) {
                            long skipped = dis.skip(skipSize);
                            if (skipped >= skipSize) {
                                break;
                            }
                            skipSize -= skipped;
                        }
                        int drawableOffset = dis.readInt();
                        int drawableLength = dis.readInt();
                        // skip to the specific drawable
                        skipSize = drawableOffset - (8 * (index) + 8);
                        while (true) {
                            long skipped = dis.skip(skipSize);
                            if (skipped >= skipSize) {
                                break;
                            }
                            skipSize -= skipped;
                        }
                        
                        dis.mark(drawableLength);
                        bmp = BitmapFactory.decodeStream(dis);
                        Rect rect = new Rect();
                        // check whether the image is a 9-patch image, if so
                        // draw it in 9-patch mode
                        if (bmp.getNinePatchChunk() == null) {
                            if (-1 != height && -1 != width) {
                                Bitmap smallBmp = Bitmap.createScaledBitmap(bmp, width, height, true);
                                // createScaledBitmap can hand back the source bitmap, so the
                                // original is recycled only when a new one was made.
                                if (smallBmp != bmp)
                                    bmp.recycle();
                                ret = new BitmapDrawable(context.getResources(), smallBmp);
                            } else if (-1 != height && -1 == width) {
                                // zoom according to the height
                                Bitmap smallBmp = Bitmap.createScaledBitmap(bmp, (int) ((float) bmp.getWidth()
                                                / (float) bmp.getHeight() * (float) height), height, true);
                                if (smallBmp != bmp)
                                    bmp.recycle();
                                ret = new BitmapDrawable(context.getResources(), smallBmp);
                            } else if (-1 != width && -1 == height) {
                                // zoom according to the width
                                Bitmap smallBmp = Bitmap.createScaledBitmap(bmp, width, (int) ((float) bmp
                                                .getHeight() / (float) bmp.getWidth() * (float) width), true);
                                if (smallBmp != bmp)
                                    bmp.recycle();
                                ret = new BitmapDrawable(context.getResources(), smallBmp);
                            } else {
                                // Both sizes are -1, so the decoded bitmap is used as is.
                                ret = new BitmapDrawable(context.getResources(), bmp);
                            }
                        } else {
                            ret = new NinePatchDrawable(context.getResources(), bmp, bmp.getNinePatchChunk(), rect, null);
                        }
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        // A read error yields null, and nothing is cached for this key.
                        ret = null;
                    } finally {
                        // Both streams are closed whether decoding succeeded or failed; errors
                        // while closing are ignored.
                        try {
                            dis.close();
                            is.close();
                        } catch (IOException exception) {
                        }
                    }
                } while (false);
            }
            
            if (ret != null) {
                // Only the constant state is stored, and weakly, so the cache by itself does not
                // keep bitmaps alive.
                cache.put(key, new WeakReference(ret.getConstantState()));
            }
        }
        
        return ret;
    }

    /**
     * Recycles the bitmap behind each still-live bitmap entry, empties the map and drops the
     * singleton, so the next getInstance call builds a fresh cache with its own context.
     */
    public final void clear() {
        for (java.util.Iterator iterator = cache.values().iterator(); iterator.hasNext();) {
            WeakReference weakReference = (WeakReference) iterator.next();
            final Drawable.ConstantState cs = (Drawable.ConstantState) weakReference.get();
            if (cs != null) {
                Drawable drawable = cs.newDrawable();
                if (drawable instanceof BitmapDrawable) {
                    ((BitmapDrawable)drawable).getBitmap().recycle();
                }
            }
        }
        cache.clear();
        instance = null;
    }
}
