/*
 * Wraps a mutated Drawable with view-like transform state (position, translation, scale, rotation,
 * pivot, alpha) that is applied only when draw() paints it onto a Canvas. Setters just store
 * values. The pivot offset is recomputed from the drawable's bounds when the drawable, its size or
 * the pivot changes. A resource id of 0 leaves the drawable null, in which case width and height
 * read 0 and draw() does nothing. setSize, setBounds and setTint need a drawable to be present.
 */
package com.dradatro.android.sleep.view;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class TargetDrawable {
  private final int mResourceId;

  private float mTranslationX = 0;
  private float mTranslationY = 0;
  private float mPositionX = 0;
  private float mPositionY = 0;
  private float mScaleX = 1;
  private float mScaleY = 1;
  private float mAlpha = 1;
  /**
   * Pivot as a fraction of the width and height, so 0.5 is the centre; draw() shifts the drawable
   * by -(size * pivot).
   */
  private float mPivotX = 0;
  private float mPivotY = 0;
  private float mPivotXTranslation = 0;
  private float mPivotYTranslation = 0;
  private float mRotation = 0;
  private Drawable mDrawable;

  public TargetDrawable(Resources res, int resId) {
    mResourceId = resId;
    setDrawable(res, resId);
  }

  public void setDrawable(Resources res, int resId) {
    Drawable drawable = resId == 0 ? null : res.getDrawable(resId);
    // mutate() gives this instance its own state, so setAlpha and setTint don't alter other
    // drawables loaded from the same resource.
    mDrawable = drawable != null ? drawable.mutate() : null;

    if (mDrawable != null) {
      // Starting at the intrinsic size makes getWidth, getHeight and the pivot offset meaningful
      // before setSize is called.
      mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
      updatePivotTranslations();
    }
  }

  public void setSize(int width, int height) {
    mDrawable.setBounds(0, 0, width, height);
    updatePivotTranslations();
  }

  /**
   * Unlike setSize, this keeps the pivot offset computed for the previous bounds.
   */
  public void setBounds(int left, int top, int right, int bottom) {
    mDrawable.setBounds(left, top, right, bottom);
  }

  public float getAlpha() {
    return mAlpha;
  }

  public void setAlpha(float alpha) {
    this.mAlpha = alpha;
  }

  public float getTranslationX() {
    return mTranslationX;
  }

  public void setTranslationX(float translationX) {
    this.mTranslationX = translationX;
  }

  public float getTranslationY() {
    return mTranslationY;
  }

  public void setTranslationY(float translationY) {
    this.mTranslationY = translationY;
  }

  public float getScaleX() {
    return mScaleX;
  }

  public void setScaleX(float scaleX) {
    this.mScaleX = scaleX;
  }

  public float getScaleY() {
    return mScaleY;
  }

  public void setScaleY(float scaleY) {
    this.mScaleY = scaleY;
  }

  /**
   * Returns only the X scale, which matches setScale's value only while both axes were set
   * together.
   */
  public float getScale() {
    return mScaleX;
  }

  public void setScale(float scale) {
    this.mScaleX = scale;
    this.mScaleY = scale;
  }

  public void setPosition(float x, float y) {
    this.mPositionX = x;
    this.mPositionY = y;
  }

  public float getPositionX() {
    return mPositionX;
  }

  public void setPositionX(float x) {
    this.mPositionX = x;
  }

  public float getPositionY() {
    return mPositionY;
  }

  public void setPositionY(float y) {
    this.mPositionY = y;
  }

  public float getRotation() {
    return mRotation;
  }

  public void setRotation(float rotation) {
    this.mRotation = rotation;
  }

  public void setPivot(float x, float y) {
    this.mPivotX = x;
    this.mPivotY = y;
    updatePivotTranslations();
  }

  private void updatePivotTranslations() {
    // Example: width 100 and pivot 0.5 give -50, which puts the drawable's centre on its position.
    this.mPivotXTranslation = -(getWidth() * this.mPivotX);
    this.mPivotYTranslation = -(getHeight() * this.mPivotY);
  }

  public int getWidth() {
    return mDrawable != null ? mDrawable.getBounds().width() : 0;
  }

  public int getHeight() {
    return mDrawable != null ? mDrawable.getBounds().height() : 0;
  }

  public void draw(Canvas canvas) {
    if (mDrawable == null) {
      return;
    }

    // Scale and rotate around the drawable's center
    float drawCenterX = mPositionX + mTranslationX + mPivotXTranslation + getWidth() / 2f;
    float drawCenterY = mPositionY + mTranslationY + mPivotYTranslation + getHeight() / 2f;
    // restore() undoes the matrix changes below, so they don't carry over to later drawing on this
    // canvas.
    canvas.save(Canvas.MATRIX_SAVE_FLAG);
    canvas.scale(mScaleX, mScaleY, drawCenterX, drawCenterY);
    canvas.rotate(mRotation, drawCenterX, drawCenterY);
    // Canvas operations compose, so this translate acts on the drawable first, and the rotate and
    // scale then act about the precomputed centre. For example, position 10, pivot offset -50 and
    // width 100 put the left edge at -40 and the centre at 10.
    canvas.translate(mTranslationX + mPositionX + mPivotXTranslation,
        mTranslationY + mPositionY + mPivotYTranslation);
    // Alpha is stored as 0..1 and converted to Drawable's 0..255 range, so 0.5 becomes 128.
    mDrawable.setAlpha(Math.round(mAlpha * 255f));
    mDrawable.draw(canvas);
    canvas.restore();
  }

  public void setTint(int tintColor) {
    // Mutating again keeps the colour filter off any shared drawable state.
    mDrawable = mDrawable.mutate();
    mDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
  }
}
