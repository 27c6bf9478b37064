/*
 * Builds a 256-colour palette from a buffer of three bytes per pixel by training 256 neurons on
 * sampled pixels, then answers nearest-colour lookups. getColorMap must run first. It trains the
 * network, scales it back to 8 bits, sorts the rows by their second channel while filling
 * netIndex, and returns the palette in original neuron order. getIndex then uses that sorted order
 * and netIndex to search outward from the rows nearest the requested second channel. It returns an
 * original neuron index that points into the palette.
 */
package com.belvonex.gif;

/**
 * 
 * uses a neural network algorithm to generate a color palette
 * 
 */
public final class ColorQuantizer {

  /**
   * Filled by buildNetIndex: for each second-channel value 0..255, the sorted row where getIndex
   * starts its search.
   */
  protected int[] netIndex = new int[256];

  protected int[] bias = new int[256];

  /**
   * Win frequency per neuron, starting at 256; each findBestNeuron call moves freq>>10 of it into
   * bias, and the nearest neuron gains 64.
   */
  protected int[] freq = new int[256];

  protected int[] radPower = new int[32];

  protected byte[] pixels;
  protected int pixelCount, sampleFactor, refreshInterval;

  /**
   * 256 rows of four ints: three colour channels, then the neuron's original index once
   * unbiasNetwork has run.
   */
  protected int[][] network;

  public ColorQuantizer(final byte[] pixels, final int length, final int sample) {
    this.pixels = pixels;
    pixelCount = length;
    sampleFactor = sample;
    network = new int[256][];
    int i;
    for (i = 0; i < 256; i++) {
      network[i] = new int[4];
      final int[] newNetworkI = network[i];
      // Starts each neuron on the gray diagonal at i*16 (row 10 holds 160,160,160), the same scale
      // learn gives sampled bytes shifted left by 4.
      newNetworkI[2] = (i << 12) / 256;
      newNetworkI[1] = (i << 12) / 256;
      newNetworkI[0] = (i << 12) / 256;
      freq[i] = 256;
      bias[i] = 0;
    }
  }

  private void alterNeighbours(int rad, int i, int b, int g, int r) {
    int j = i - rad;
    if (j < -1) {
      j = -1;
    }
    int k = i + rad;
    if (k > 256) {
      k = 256;
    }
    int m = 1;
    int p = i + 1;
    int a = i - 1;
    while (p < k || a > j) {
      int q = radPower[m++];
      int[] networkP, networkA;
      if (p < k) {
        networkP = network[p++];
        try {
          // radPower is at most 1024*256 = 262144, so the pull is a fraction up to 1: with rad 32
          // and alpha 1024, a neighbour 16 rows away moves 196608/262144 = 0.75 of the way.
          networkP[0] -= (q * (networkP[0] - b)) / 262144;
          networkP[1] -= (q * (networkP[1] - g)) / 262144;
          networkP[2] -= (q * (networkP[2] - r)) / 262144;
        } catch (Exception e) {
        }
      }
      if (a > j) {
        networkA = network[a--];
        try {
          networkA[0] -= (q * (networkA[0] - b)) / 262144;
          networkA[1] -= (q * (networkA[1] - g)) / 262144;
          networkA[2] -= (q * (networkA[2] - r)) / 262144;
        } catch (Exception e) {
        }
      }
    }
  }

  private int findBestNeuron(int b, int g, int r) {
    int bestBiasDist, biasDist, bestpos, bestbiaspos, bestDist;
    int betashift = 10;
    int betaGamma = 1 << 16;
    // Largest int, so the first neuron always beats both running minimums.
    bestBiasDist = ~(1 << 31);
    bestpos = -1;
    bestbiaspos = -1;
    bestDist = bestBiasDist;
    int i, dist, b_a, g_a, r_a;
    int beta;
    for (i = 0; i < 256; i++) {
      final int[] network_i = network[i];
      b_a = network_i[0] - b;
      if (b_a < 0) {
        b_a = -b_a;
      }
      g_a = network_i[1] - g;
      if (g_a < 0) {
        g_a = -g_a;
      }
      dist = b_a + g_a;
      r_a = network_i[2] - r;
      if (r_a < 0) {
        r_a = -r_a;
      }
      dist += r_a;
      if (dist < bestDist) {
        bestDist = dist;
        bestpos = i;
      }
      // distance reduced by the neuron's bias
      biasDist = dist - (bias[i] >> 12);
      if (biasDist < bestBiasDist) {
        bestBiasDist = biasDist;
        bestbiaspos = i;
      }
      // Every neuron moves freq>>10 into bias; with the starting freq of 256 that share is 0 until
      // a neuron's freq reaches 1024.
      beta = freq[i] >> betashift;
      freq[i] -= beta;
      bias[i] += (beta << betashift);
    }
    // the closest neuron gets more frequency and less bias
    freq[bestpos] += 0x40;
    // Updates go to the plainly nearest neuron while the biased winner is returned; a bias drop of
    // 65536 adds 65536>>12 = 16 to that neuron's biased distance.
    bias[bestpos] -= (betaGamma);
    return bestbiaspos;
  }

  private void alterSingle(int alpha, int i, int b, int g, int r) {
    // move neuron i towards biased (b,g,r) by factor alpha
    final int[] network_i = network[i];
    // With alpha 1024 the factor is 1 and the neuron jumps onto the sample; learn shrinks alpha so
    // later samples move it less.
    network_i[0] -= (alpha * (network_i[0] - b)) / 1024;
    network_i[1] -= (alpha * (network_i[1] - g)) / 1024;
    network_i[2] -= (alpha * (network_i[2] - r)) / 1024;
  }

  private byte[] buildPalette() {
    int a, q;
    final byte[] colorMap = new byte[256 * 3];
    int[] index = new int[256];
    for (a = 0; a < 256; a++) {
      // Inverts column 3 so the palette follows original neuron order, the value getIndex returns,
      // even though buildNetIndex has reordered the rows.
      index[network[a][3]] = a;
    }
    int k = 0;
    for (a = 0; a < 256; a++) {
      q = index[a];
      colorMap[k++] = (byte) network[q][0];
      colorMap[k++] = (byte) network[q][1];
      colorMap[k++] = (byte) network[q][2];
    }
    return colorMap;
  }

  private void buildNetIndex() {
    int i, j, smallpos, smallval;
    int[] p;
    int[] q;
    int previouscol = 0, startpos = 0;
    for (i = 0; i < 256; i++) {
      p = network[i];
      smallpos = i;
      smallval = p[1]; // index on g
      // find smallest in i..255
      for (j = i + 1; j < 256; j++) {
        q = network[j];
        if (q[1] < smallval) {
          smallpos = j;
          smallval = q[1]; // index on g
        }
      }
      q = network[smallpos];
      // swap p (i) and q (smallpos) entries
      if (i != smallpos) {
        j = q[0];
        q[0] = p[0];
        p[0] = j;
        j = q[1];
        q[1] = p[1];
        p[1] = j;
        j = q[2];
        q[2] = p[2];
        p[2] = j;
        j = q[3];
        q[3] = p[3];
        p[3] = j;
      }
      // smallval entry is now in position i
      if (smallval != previouscol) {
        // A finished run points at its middle: rows 10..13 holding 40 followed by row 14 give
        // netIndex[40] = (10+14)>>1 = 12, and skipped values 41..43 point at row 14.
        netIndex[previouscol] = (startpos + i) >> 1;
        for (j = previouscol + 1; j < smallval; j++) {
          netIndex[j] = i;
        }
        previouscol = smallval;
        startpos = i;
      }
    }
    netIndex[previouscol] = (startpos + 255) >> 1;
    for (j = previouscol + 1; j < 256; j++) {
      netIndex[j] = 255;
    }
  }

  private void learn() {
    int i, j, b, g, r;
    int radius, rad, alpha, step, delta, samplePixelCount, cycleDelta;
    final int minpicturebytes = 3 * 503;
    // Sample count is bytes/3 pixels divided by sampleFactor; images under 503 pixels use every
    // pixel.
    delta = pixelCount / (sampleFactor * 3);
    if (pixelCount < minpicturebytes) {
      sampleFactor = 1;
      delta = pixelCount / (sampleFactor * 3);
    }
    cycleDelta = delta / 100;
    // radius biased by 6 bits
    int biasRadius = 32 << 6;
    alpha = 1024;
    refreshInterval = 30 + ((sampleFactor - 1) / 3);
    radius = 32;
    rad = radius;
    for (i = 0; i < rad; i++) {
      radPower[i] = alpha * (((rad * rad) - (i * i)) * 256 / (rad * rad));
    }
    // Step is three times the first of 499, 491, 487 that does not divide pixelCount, else 503,
    // which spreads samples across the buffer as i wraps.
    if (pixelCount < minpicturebytes) {
      step = 3;
    } else if ((pixelCount % 499) != 0) {
      step = 3 * 499;
    } else if ((pixelCount % 491) != 0) {
      step = 3 * 491;
    } else if ((pixelCount % 487) != 0) {
      step = 3 * 487;
    } else {
      step = 3 * 503;
    }
    i = 0;
    samplePixelCount = 0;
    while (samplePixelCount < delta) {
      b = (pixels[i + 0] & 0xff) << 4;
      g = (pixels[i + 1] & 0xff) << 4;
      r = (pixels[i + 2] & 0xff) << 4;
      j = findBestNeuron(b, g, r);
      alterSingle(alpha, j, b, g, r);
      if (rad != 0) {
        alterNeighbours(rad, j, b, g, r);
      }
      i += step;
      if (i >= pixelCount) {
        i -= pixelCount;
      }
      samplePixelCount++;
      // recalculate the alpha
      if (cycleDelta == 0) {
        cycleDelta = 1;
      }
      if (samplePixelCount % cycleDelta == 0) {
        alpha -= alpha / refreshInterval;
        // The radius keeps 6 fraction bits: 2048 - 2048/30 = 1980, and 1980>>6 gives rad 30; at
        // rad 1 or less, neighbours stop being updated.
        biasRadius -= biasRadius / 30;
        rad = biasRadius >> 6;
        if (rad <= 1) {
          rad = 0;
        }
        for (j = 0; j < rad; j++) {
          radPower[j] = (((rad * rad) - (j * j)) * 256 / (rad * rad)) * alpha;
        }
      }
    }
  }

  /**
   * Scales the trained colors back to 8 bits and stores each neuron's original index.
   */
  private void unbiasNetwork() {
    for (int i = 0; i < 256; i++) {
      network[i][0] >>= 4;
      network[i][1] >>= 4;
      network[i][2] >>= 4;
      network[i][3] = i;
    }
  }

  /**
   * Searches outward from the g index for the palette entry closest to the given color.
   */
  public final int getIndex(final int b, final int g, final int r) {
    // 1000 exceeds the largest distance, 3*255 = 765, so the first row examined is always
    // accepted.
    int bestd = 1000;
    int best = -1;
    int i = netIndex[g];
    int j = i - 1;
    while (i < 256 || j >= 0) {
      int dist;
      int[] networkI;
      int b_a;
      int r_a;
      if (i < 256) {
        networkI = network[i];
        dist = networkI[1] - g;
        // Rows are sorted by g, so once the g difference alone reaches bestd, no row further on
        // can be closer; setting i to 256 ends this direction.
        if (dist >= bestd) {
          i = 256;
        } else {
          i++;
          if (dist < 0) {
            dist = -dist;
          }
          b_a = networkI[0] - b;
          if (b_a < 0) {
            b_a = -b_a;
          }
          dist += b_a;
          if (dist < bestd) {
            r_a = networkI[2] - r;
            if (r_a < 0) {
              r_a = -r_a;
            }
            dist += r_a;
            if (dist < bestd) {
              bestd = dist;
              best = networkI[3];
            }
          }
        }
      }
      if (j >= 0) {
        networkI = network[j];
        dist = g - networkI[1];
        if (dist >= bestd) {
          j = -1;
        } else {
          j--;
          if (dist < 0) {
            dist = -dist;
          }
          b_a = networkI[0] - b;
          if (b_a < 0) {
            b_a = -b_a;
          }
          dist += b_a;
          if (dist < bestd) {
            r_a = networkI[2] - r;
            if (r_a < 0) {
              r_a = -r_a;
            }
            dist += r_a;
            if (dist < bestd) {
              bestd = dist;
              best = networkI[3];
            }
          }
        }
      }
    }
    return (best);
  }

  public final byte[] getColorMap() {
    // Order matters: buildNetIndex needs the original indexes that unbiasNetwork writes, and
    // buildPalette needs both steps to order the colours.
    learn();
    unbiasNetwork();
    buildNetIndex();
    return buildPalette();
  }
}
