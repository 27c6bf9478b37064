package com.dradalio.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

/**
 * Sends the SDK's report requests to the ad server.
 */
public final class ServiceHolder
{
  private static ServiceHolder instance;

  public static ServiceHolder getInstance()
  {
    // Created on first call and kept for the process.
    if (instance == null)
      instance = new ServiceHolder();
    return instance;
  }

  /**
   * When the system property server.base (such as http://127.0.0.1:8765) is set, it replaces the
   * scheme, host and port of the URL.
   */
  public static String serverUrl(String url)
  {
    // Same rewrite as StatsReporter.serverUrl: path and query stay raw, and a fragment is dropped.
    String base = System.getProperty("server.base");
    if (base == null || url == null)
      return url;
    URI uri = URI.create(url);
    return base + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
  }

  /**
   * HTTP GET of the URL; returns the body with the line breaks removed, or "" when the request
   * fails.
   */
  public final String sendRequest(String url)
  {
    HttpURLConnection connection = null;
    try
    {
      connection = (HttpURLConnection)new URL(url).openConnection();
      // 5 s to connect and 10 s per read; a timeout returns "".
      connection.setConnectTimeout(5000);
      connection.setReadTimeout(10000);
      // getInputStream throws on a status of 400 or above, so such replies also give "".
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
      StringBuffer body = new StringBuffer();
      for (String line = reader.readLine(); line != null; line = reader.readLine())
        body.append(line);
      reader.close();
      return body.toString();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "";
    }
    finally
    {
      // Runs on success and on failure alike.
      if (connection != null)
        connection.disconnect();
    }
  }
}
