// Stand-in for the ad SDK's Lottie animation view with a skip countdown (minified adsdk.lottie.b): counts down once a second, then plays its frame range.
package com.bytedance.adsdk.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import app.bindings.ActionRunnable;
import callback.FrameCallback;
import org.json.JSONObject;

public class b extends View {
  public static final class Text {
    public String M;
  }

  public interface Listener {
    void i(String text, JSONObject extra);
  }

  private final Text text = new Text();
  private final Paint paint = new Paint();
  private final ValueAnimator animator = ValueAnimator.ofInt(0, 0);
  private int count, endCount, startFrame = -1, endFrame = -1, frame;
  private String f;
  private JSONObject fk;
  private Listener r;

  public b(Context context) {
    super(context);
    paint.setTextSize(36f);
    animator.addUpdateListener(a -> setFrame((Integer) a.getAnimatedValue()));
  }

  public void startCountdown(int from, int to, int startFrame, int endFrame, String f, JSONObject fk, Listener r) {
    count = from;
    endCount = to;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
    this.f = f;
    this.fk = fk;
    this.r = r;
    text.M = String.valueOf(from);
    o(this);
  }

  public static int zh(b v) { return v.count; }
  public static int vv(b v) { return v.endCount; }
  public static void ts(b v) { v.count--; }
  public static Text c(b v) { return v.text; }
  public static void o(b v) { v.postDelayed(new ActionRunnable(v, 19), 1000L); }
  public static int sc(b v) { return v.startFrame; }
  public static int s(b v) { return v.endFrame; }
  public static String f(b v) { return v.f; }
  public static JSONObject fk(b v) { return v.fk; }
  public static Listener r(b v) { return v.r; }

  public void i() {
    animator.setIntValues(startFrame, endFrame);
    animator.setDuration(Math.abs(endFrame - startFrame) * 1000L / 30);
    animator.start();
  }

  public void i(FrameCallback callback) {
    animator.addListener(callback);
  }

  public void setFrame(int frame) {
    this.frame = frame;
    invalidate();
  }

  public int getFrame() {
    return frame;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (text.M != null) canvas.drawText(text.M, getWidth() - paint.measureText(text.M), paint.getTextSize(), paint);
  }
}
