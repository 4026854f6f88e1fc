package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import c.c.a.b.y.d_2;
import c.c.a.b.y.f;

import java.lang.ref.WeakReference;

/**
 * Measures text with an anti-aliased paint and caches the width until the dirty flag d is set
 * again.
 */
public class g {
  private final TextPaint a = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private float c;

  private final f b =
          new f()
  {
      @Override
      public void a(int reason) {
          g.this.d = true;
          b_2 delegate = g.this.e.get();
          if (delegate != null) {
              delegate.a();
          }
      }

      @Override
      public void a(Typeface typeface, boolean fontResolvedSynchronously) {
          if (fontResolvedSynchronously) {
              return;
          }
          g.this.d = true;
          b_2 delegate = g.this.e.get();
          if (delegate != null) {
              delegate.a();
          }
      }
  };

  // The measured width is cached until it is marked dirty again
  private  boolean d = true;

  /**
   * Held weakly so this object does not keep the delegate alive; get() returns null until a
   * delegate is set.
   */
  private WeakReference<b_2> e = new WeakReference<>(null);

  public g(b_2 delegate) {
      a(delegate);
  }

  private float a(final CharSequence text) {
    if (text == null) {
      return 0;
    }
    return a.measureText(text, 0, text.length());
  }
  /**
   * The cache ignores the text argument, so callers set the flag with a(true) when the text
   * changes.
   */
  public float a(String text) {
    if (!d) {
      return c;
    }
    c = a((CharSequence) text);
    d = false;
    return c;
  }

  public d_2 a() {
    return f;
  }

  private d_2 f;

  public void a(Context context) {
      f.b(context, a, b);
  }

  public void a(d_2 appearance, Context context) {
        if (this.f != appearance) {
            this.f = appearance;
            if (appearance != null) {
                appearance.c(context, a, b);
                b_2 delegate = e.get();
                if (delegate != null) {
                    a.drawableState = delegate.getState();
                }
                appearance.b(context, a, b);
                d = true;
            }

            // The delegate is notified even when the new appearance is null.
            b_2 delegate = e.get();
            if (delegate != null) {
                delegate.a();
                delegate.onStateChange(delegate.getState());
            }
        }
    }
  public void a(b_2 delegate) {
        this.e = new WeakReference<>(delegate);
    }
  public void a(boolean dirty) {
        this.d = dirty;
    }
  public TextPaint b() {
    return a;
  }

  public interface b_2 {

    void a();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
