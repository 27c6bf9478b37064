/*
 * Opens a resource path as an InputStream. Paths containing "file:", or ":/" after the first
 * character, are opened as URLs. Other paths are read fully into memory by loadResource, from a
 * file when the path exists or starts with "$" and from the class loader otherwise, and are
 * returned as a ByteArrayInputStream. The class loader is captured in a static initializer.
 */
package com.dradalio.tool;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public abstract class ResourceLoader
{
    private static HashMap grayImageCache;
    static
    {
        grayImageCache = new HashMap(20);
    }

    private static ClassLoader classLoader;


    public static InputStream openStream(String url)
    {
        InputStream is = null;
        // Just open the stream directly
        if ((url.indexOf("file:") >= 0) || (url.indexOf(":/") > 0))
        {
            try
            {
                // A failed URL open leaves is null, so the caller gets null rather than an
                // exception.
                URL mUrl = new URL(url);
                is = new BufferedInputStream(mUrl.openStream());
            }
            catch(Exception ex)
            {
            }
        }
        else
        {
            GrowableBuffer buffer = loadResource(url);
            byte[] data = buffer.getData();
            is = new ByteArrayInputStream(data);
        }
        return is;

    }

    private static GrowableBuffer loadResource(String resName)
    {

        if (resName != null)
        {
            if (resName.startsWith("/"))
            {
                resName = resName.substring(1);
            }

            InputStream inputStream = null;

            // A leading "$" forces a file read once it is stripped: "$data/x.png" opens data/x.png
            // relative to the working directory.
            if (resName.startsWith("$") || new java.io.File(resName).exists())
            {
                try {
                    if (resName.startsWith("$"))
                        resName = resName.substring(1, resName.length());
                    inputStream = new BufferedInputStream(new FileInputStream(new File(resName)));
                } catch (FileNotFoundException e) {
                    Log.e("FileNotFoundException", "resName =" + resName);
                }
            }
            else
            {
                inputStream = classLoader.getResourceAsStream(resName);

                inputStream = new BufferedInputStream(inputStream);
            }

            GrowableBuffer buffer = new GrowableBuffer();

            try
            {
                buffer.readFrom(inputStream);
                inputStream.close();
                // reset only clears the size counter; the data array stays, and openStream reads
                // it through getData.
                buffer.reset();
                return buffer;
            }
            catch (IOException ioe)
            {

            }

            // Reached when reading or closing the stream throws an IOException.
            throw new RuntimeException(resName + "file not found");
        }
        return null;
    }
    static
    {
        try
        {
            classLoader = ResourceLoader.class.getClassLoader();
        }
        catch (Throwable thr)
        {
            classLoader = null;
        }
    }
}
