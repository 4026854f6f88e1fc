/*
 * Keeps one TextPaint set up from a TextAppearance, caches one measured text width, and tells a
 * weakly held delegate when that width or the state may have changed. setTextAppearance applies
 * the appearance's measure state and then its draw state to the paint, marks the width stale and
 * notifies the delegate. The font callback is passed into those appearance calls. A font that
 * fails, or one that resolves later, also marks the width stale and notifies the delegate, while a
 * synchronously resolved font returns early. getTextWidth measures again only while the stale flag
 * is set.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

/**
 * Measures text with an anti-aliased paint and caches the width until it is marked dirty
 * again.
 */
public class TextDrawableHelper {
  /**
   * getTextPaint returns this same instance, so a caller's change to it is not seen by the cached
   * width until setTextWidthDirty(true).
   */
  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Valid only while textWidthDirty is false.
   */
  private float textWidth;

  private final TextAppearanceFontCallback fontCallback =
          new TextAppearanceFontCallback()
  {
      @Override
      public void onFontRetrievalFailed(int reason) {
          TextDrawableHelper.this.textWidthDirty = true;
          TextDrawableDelegate delegate = TextDrawableHelper.this.delegate.get();
          if (delegate != null) {
              delegate.onTextSizeChange();
          }
      }

      @Override
      public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
          if (fontResolvedSynchronously) {
              return;
          }
          TextDrawableHelper.this.textWidthDirty = true;
          TextDrawableDelegate delegate = TextDrawableHelper.this.delegate.get();
          if (delegate != null) {
              delegate.onTextSizeChange();
          }
      }
  };

  // The measured width is cached until it is marked dirty again
  private  boolean textWidthDirty = true;

  /**
   * Starts empty, so every get() before setDelegate gives null and each notification is skipped;
   * the helper does not keep its delegate alive.
   */
  private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

  public TextDrawableHelper(TextDrawableDelegate delegate) {
      setDelegate(delegate);
  }

  private float calculateTextWidth(final CharSequence text) {
    // A null text measures as 0, and that 0 is cached like any other width.
    if (text == null) {
      return 0;
    }
    return textPaint.measureText(text, 0, text.length());
  }
  /**
   * The cache ignores the text argument, so callers set the flag with setTextWidthDirty(true)
   * when the text changes.
   */
  public float getTextWidth(String text) {
    // For example, getTextWidth("Hi") after setTextAppearance measures and clears the flag; a
    // later getTextWidth("Hello") still returns the width of "Hi".
    if (!textWidthDirty) {
      return textWidth;
    }
    textWidth = calculateTextWidth(text);
    textWidthDirty = false;
    return textWidth;
  }

  public TextAppearance getTextAppearance() {
    return textAppearance;
  }

  private TextAppearance textAppearance;

  public void updateTextPaintDrawState(Context context) {
      // Needs a non-null appearance set first, and leaves the cached width as it is.
      textAppearance.updateDrawState(context, textPaint, fontCallback);
  }

  public void setTextAppearance(TextAppearance appearance, Context context) {
        // Passing the same instance again does nothing, so edits made inside that appearance
        // object are not applied here.
        if (this.textAppearance != appearance) {
            this.textAppearance = appearance;
            if (appearance != null) {
                appearance.updateMeasureState(context, textPaint, fontCallback);
                TextDrawableDelegate delegate = this.delegate.get();
                if (delegate != null) {
                    // Copies the delegate's drawable state into the paint before updateDrawState,
                    // so the draw state is applied for that state.
                    textPaint.drawableState = delegate.getState();
                }
                appearance.updateDrawState(context, textPaint, fontCallback);
                textWidthDirty = true;
            }

            // Also runs when the appearance becomes null; the paint then keeps its old settings,
            // but the delegate is still notified.
            TextDrawableDelegate delegate = this.delegate.get();
            if (delegate != null) {
                delegate.onTextSizeChange();
                delegate.onStateChange(delegate.getState());
            }
        }
    }
  public void setDelegate(TextDrawableDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }
  public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }
  public TextPaint getTextPaint() {
    return textPaint;
  }

  /**
   * getState supplies the drawable state copied into the paint; the two callbacks receive size and
   * state changes.
   */
  public interface TextDrawableDelegate {

    void onTextSizeChange();

    int[] getState();

    boolean onStateChange(int[] state);
  }
}
