/*
 * Loads a bitmap from a resource path through ResourceLoader and wraps it. loadAsset trims the
 * path and opens the stream, and decodeBitmap returns null instead of a wrapper when BitmapFactory
 * cannot decode the data.
 */
package com.dradalio.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageResource
{
    private Bitmap bitmap;
    private ImageResource( Bitmap bitmap )
    {
        this.bitmap = bitmap;
    }
    private static ImageResource decodeBitmap(InputStream is)
    {
        Bitmap bitmap = BitmapFactory.decodeStream(is);


        ImageResource imageResource = null;
        if(bitmap != null)
        {
            imageResource = new ImageResource(bitmap);
        }
        return imageResource;
    }

    public static ImageResource loadAsset(String path) throws IOException
    {
        String url = path;
        Log.d("createImage","resource=" + path);
        // Only one leading slash is removed: "/img/a.png" becomes "img/a.png".
        if (url.startsWith("/"))
        {
            url = url.substring(1, url.length());
        }
        return decodeBitmap(ResourceLoader.openStream(url));
    }

    public final Bitmap getBitmap()
    {
        return bitmap;
    }
}
