// Stand-in for the ad SDK's animated-image frame decoder (minified adsdk.i.i.i.a_2): reads the canvas size from a GIF, PNG or WebP (VP8X) header.
package com.bytedance.adsdk.i.i.i;

import android.graphics.Rect;
import app.parsing.FrameParser;
import java.io.IOException;
import java.nio.ByteBuffer;

public class a_2 {
  public static final Rect w = new Rect();
  public final Loader a;
  public Rect n;
  public FrameParser p;

  public a_2(ByteBuffer data) {
    a = new Loader(data);
  }

  public static final class Loader {
    public final ByteBuffer a;

    Loader(ByteBuffer a) {
      this.a = a;
    }
  }

  public Rect j(FrameParser parser) throws IOException {
    String tag = parser.tag(4);
    if (tag.startsWith("GIF8")) {
      parser.skip(2);
      return new Rect(0, 0, parser.le(2), parser.le(2));
    }
    if (tag.equals("\u0089PNG")) {
      parser.skip(12);
      return new Rect(0, 0, parser.be(4), parser.be(4));
    }
    parser.skip(4);
    if (tag.equals("RIFF") && parser.tag(8).equals("WEBPVP8X")) {
      parser.skip(8);
      return new Rect(0, 0, parser.le(3) + 1, parser.le(3) + 1);
    }
    throw new IOException("Unknown image format");
  }

  public void e(Rect size) {
    n = size;
  }
}
