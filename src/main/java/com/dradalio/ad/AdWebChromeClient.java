package com.dradalio.ad;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

final class AdWebChromeClient extends WebChromeClient
{
  private final TextView progressText;

  AdWebChromeClient(TextView text)
  {
    this.progressText = text;
  }

  /**
   * Shows load progress as a percentage, so 42 becomes "42%". AdWebViewClient shows and hides this
   * text.
   */
  @Override
  public final void onProgressChanged(WebView view, int newProgress)
  {
    this.progressText.setText(new StringBuilder(String.valueOf(newProgress)).append("%").toString());
    super.onProgressChanged(view, newProgress);
  }
}
