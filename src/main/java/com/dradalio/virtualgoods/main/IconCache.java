/*
 * Gets item icons through a VirtualGoodsDb byte cache, downloading them when the cached copy does
 * not match the server. loadBitmap skips the placeholder URL and, with external storage, returns a
 * finished cached image. Otherwise fetchBitmap compares the server's Content-Length with the
 * stored length and either decodes the cached bytes or hands the open connection to
 * ImageDownloader. The fields hold the current fetch's state, which the downloader reads and
 * writes, so one fetch per instance must run at a time.
 */
package com.dradalio.virtualgoods.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dradalio.adcore.AdManager;
import com.dradalio.tool.StorageUtil;
import com.dradalio.tool.VirtualGoodsDb;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

public final class IconCache
{
  /**
   * Shared with ImageDownloader: fetchBitmap sets cacheDb, connection, cacheKey, contentLength and
   * imageUrl, and the downloader fills inputStream and readCount.
   */
  int readCount = 0;
  VirtualGoodsDb cacheDb = null;
  private VirtualGoodsDb readDb = null;
  private URL url = null;
  HttpURLConnection connection = null;
  InputStream inputStream = null;
  String cacheKey = null;
  int contentLength;
  String imageUrl;

  /**
   * Opens a connection to iconUrl and returns the cached image when the stored length equals
   * the server's Content-Length. Otherwise it downloads into the cache and returns null, so the
   * caller gets a bitmap only on a cache hit.
   */
  private Bitmap fetchBitmap(String iconUrl, String key, Context context)
  {
    Bitmap bitmap = null;
    // Once TheAdVirtualGoods.closing is set, nothing is fetched and null is returned.
    if (!TheAdVirtualGoods.closing)
    {
    this.imageUrl = iconUrl;
    this.cacheKey = key;
    // Reset so that a failed connect leaves 0; getContentLength gives -1 when the server sends no
    // length, and the comparison below uses whichever value results.
    this.contentLength = 0;
      try
      {
        this.url = new URL(iconUrl);
        String _proxyHost = "10.0.0.172";
      	int _proxyPort = 80;
      	// Network types 2 and 8 connect through an HTTP proxy on port 80 with different hosts;
      	// every other type connects directly.
      	if (AdManager.deviceInfo.networkType == 2)
      	{ 
      		Proxy _proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(_proxyHost, _proxyPort));
      		this.connection = ((HttpURLConnection)this.url.openConnection(_proxy));
      	
      	}
      	else if (AdManager.deviceInfo.networkType == 8)
      	{ 
      		_proxyHost = "10.0.0.200";
      		
      		Proxy _proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(_proxyHost, _proxyPort));
      		this.connection = ((HttpURLConnection)this.url.openConnection(_proxy));
      	}
      	else
      	{ 
      		this.connection = ((HttpURLConnection)this.url.openConnection());
      	}

        this.connection.setConnectTimeout(5000);
        this.connection.connect();
        this.contentLength = this.connection.getContentLength();
        String str = "nFileLength1 = " + String.valueOf(this.contentLength);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // A storage path of "null" selects the app-internal database, and any other path selects the
      // database file under that path; both branches then work alike.
      if (StorageUtil.getStoragePath() == "null")
      {
        this.cacheDb = new VirtualGoodsDb(context);
        Integer storedLength = this.cacheDb.getAdLength(this.cacheKey);
        // Example: a stored length of 20480 against a Content-Length of 20480 decodes the cached
        // bytes. A stored 8192 against 20480 starts a download instead, and the method returns
        // null.
        if (storedLength.intValue() == this.contentLength)
        {
          this.connection.disconnect();
          byte[] data = this.cacheDb.getResponsePic(this.cacheKey);
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        else
        {
          // The downloader reads the still-open connection inside its constructor, so the cache is
          // already filled when start is called.
          ImageDownloader worker = new ImageDownloader(this);
          worker.start();
        }
        this.cacheDb.close();
      }
      else
      {
        File dbFile = new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiGoods.db");
        this.cacheDb = new VirtualGoodsDb(context, dbFile);
        Integer storedLength = this.cacheDb.getAdLength(this.cacheKey);
        if (storedLength.intValue() == this.contentLength)
        {
          this.connection.disconnect();
          byte[] data = this.cacheDb.getResponsePic(this.cacheKey);
          bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        else
        {
          Log.e("ToolUtil", "==== to1 ===");
          ImageDownloader worker = new ImageDownloader(this);
          worker.start();
        }
        this.cacheDb.close();
      }
    }
    return bitmap;
  }

  /**
   * Returns the image for iconUrl keyed by key, or null when it is the placeholder icon
   * URL or must first be downloaded.
   */
  public final Bitmap loadBitmap(String iconUrl, String key, Context context)
  {
    Bitmap bitmap = null;

    // equals is called on iconUrl, so a null URL throws NullPointerException.
    if (iconUrl.equals("http://test.vgoods.example/upload/virgood/icon/vgood.png"))
    {
      return bitmap;
    }
    else
    {
      	// A finished image in the external cache is used without any network access
      	if (StorageUtil.getStoragePath() != "null")
      	{
      	File dbFile = new File(StorageUtil.getStoragePath() + "/JuZiAD/JuZiGoods.db");
      	this.readDb = new VirtualGoodsDb(context, dbFile);
      	try
      	{
      		// A flag of 1 is what ImageDownloader saves once the stored bytes reach contentLength.
      		Integer finished = this.readDb.getIsFinish(key);
      		if (finished.intValue() == 1)
      		{
      			byte[] data = this.readDb.getResponsePic(key);
      			// Closed here because this return skips the close after the try.
      			this.readDb.close();
      			return BitmapFactory.decodeByteArray(data, 0, data.length);
      		}
      	}
      	catch (Exception e)
      	{
      		e.printStackTrace();
      	}
      	this.readDb.close();
      	}
      	// Without external storage the finish flag is never checked, so every call opens a
      	// connection to compare lengths.
      	bitmap = fetchBitmap(iconUrl, key, context);
    }
    return bitmap;
  }
}
