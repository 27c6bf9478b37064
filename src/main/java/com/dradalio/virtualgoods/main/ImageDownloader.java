/*
 * Downloads an icon into the VirtualGoodsDb cache for IconCache. With nothing cached, or with a
 * stored length already at least contentLength, it reads the whole body from IconCache's open
 * connection. Otherwise it requests the remaining range and appends to the cached bytes. After
 * each chunk the buffer so far replaces the cached row, flagged 1 at contentLength and 0 below it,
 * so a stopped download leaves a partial row a later fetch can resume.
 */
package com.dradalio.virtualgoods.main;

import com.dradalio.adcore.AdManager;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

/**
 * Fills the cache for the IconCache it is given, using that object's connection, key, URL and
 * length; it reads and writes those fields directly.
 */
final class ImageDownloader extends Thread
{
	/**
	 * Bytes already cached for the key, taken from the stored length.
	 */
	private int downloaded = 0;

	// The whole download happens in the constructor, on the caller's thread.
	public ImageDownloader(IconCache parent)
	{
			this.downloaded = parent.cacheDb.getAdLength(parent.cacheKey);
			if (this.downloaded == 0 || this.downloaded >= parent.contentLength)
			{
				try
				{
					parent.inputStream = parent.connection.getInputStream();
					byte[] chunk = new byte[4096];
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					int total = 0;
					while ((!TheAdVirtualGoods.closing) && ((parent.readCount = parent.inputStream.read(chunk)) != -1))
					{
						// Clamps each chunk so the buffer never passes contentLength. Example:
						// with contentLength 5000, total 4096 and a 4096-byte read, count is 904;
						// the next read gives 0 and ends the loop. A contentLength of 0 or -1
						// stops at the first chunk and saves nothing.
						int count = Math.min(parent.readCount, parent.contentLength - total);
						if (count <= 0)
						{
							break;
						}
						buffer.write(chunk, 0, count);
						total += count;
						byte[] data = buffer.toByteArray();
						String lengthLog = "is = " + data.length;
						if (data.length == parent.contentLength)
						{
							// Any existing row for the key is deleted first, so the key keeps a
							// single row holding the latest snapshot.
							if (parent.cacheDb.getResponsePic(parent.cacheKey) == null)
							{
								parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 1);
								continue;
							}
							parent.cacheDb.deleteGoods(parent.cacheKey);
							parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 1);

							continue;
						}
						if (parent.cacheDb.getResponsePic(parent.cacheKey) == null)
						{
							parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 0);
							continue;
						}
						parent.cacheDb.deleteGoods(parent.cacheKey);
						parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 0);
					}
					parent.inputStream.close();
				}
				catch (Exception e)
				{
					// Errors are dropped; rows saved before the failure stay cached with flag 0.
					e.toString();
				}
				finally
				{
					if (parent.connection != null){
						parent.connection.disconnect();
					}
				}
				// This closes the database that IconCache also closes after the constructor
				// returns.
				parent.cacheDb.close();
				return;
			}
			// Resume a partial download with a Range request
			HttpURLConnection httpURLConnection = null;
			try
			{
				String _proxyHost = "10.0.0.172";
				int _proxyPort = 80;
	       	if (AdManager.deviceInfo.networkType == 2)
	      	{ 
	              Proxy _proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(_proxyHost, _proxyPort));
	              httpURLConnection = ((HttpURLConnection)new URL(parent.imageUrl).openConnection(_proxy));
	        	
	      	}
	      	else if (AdManager.deviceInfo.networkType == 8)
	      	{ 
	               _proxyHost = "10.0.0.200";
	               Proxy _proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(_proxyHost, _proxyPort));
	       		httpURLConnection = ((HttpURLConnection)new URL(parent.imageUrl).openConnection(_proxy));

	      	}
	      	else
	      	{ 
	               httpURLConnection = ((HttpURLConnection)new URL(parent.imageUrl).openConnection()); 
	      	}


				httpURLConnection.setConnectTimeout(5000);
				httpURLConnection.setReadTimeout(5000);
				// Example: with 4096 bytes cached and contentLength 10000, the header sent is
				// "bytes=4096-10000".
				httpURLConnection.setRequestProperty("Range", "bytes=" + this.downloaded + "-" + parent.contentLength);
				parent.inputStream = httpURLConnection.getInputStream();
				byte[] chunk = new byte[4096];
				byte[] downloadBytes = parent.cacheDb.getResponsePic(parent.cacheKey);
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The cached bytes seed the buffer, clamped to contentLength, so new chunks
				// continue from the stored prefix.
				int downloadByteCount = Math.max(0, Math.min(downloadBytes.length, parent.contentLength));
				bytes.write(downloadBytes, 0, downloadByteCount);
				while ((!TheAdVirtualGoods.closing) && ((parent.readCount = parent.inputStream.read(chunk)) != -1))
				{
					// Same clamp as in the full download, counted from the cached prefix.
					int count = Math.min(parent.readCount, parent.contentLength - downloadByteCount);
					if (count <= 0)
					{
						break;
					}
					bytes.write(chunk, 0, count);
					downloadByteCount += count;
					byte[] data = bytes.toByteArray();
					String lengthLog = "is = " + data.length;
					if (data.length == parent.contentLength)
					{
						// Unlike the full download, the resume path deletes before saving every
						// time.
						parent.cacheDb.deleteGoods(parent.cacheKey);
						parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 1);
						continue;
					}
					parent.cacheDb.deleteGoods(parent.cacheKey);
					parent.cacheDb.saveGoods(parent.cacheKey, Integer.valueOf(data.length), data, 0);
				}
				parent.inputStream.close();
			}
			catch (Exception e)
			{
				// Errors end the resume quietly, and the last saved partial row remains.
				e.toString();
			}
			finally
			{
				// The first connection from IconCache is dropped too, since this path never reads
				// it.
				if (parent.connection != null){
					parent.connection.disconnect();
				}
				if (httpURLConnection != null){
					httpURLConnection.disconnect();
				}
			}

		// Reached after the resume attempt, whether it finished or failed.
		parent.cacheDb.close();
	}
}
