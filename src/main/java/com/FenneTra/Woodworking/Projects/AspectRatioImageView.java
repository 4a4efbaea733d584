/*
 * Sizes an ImageView to the aspect ratio of its drawable during measurement. The constructor reads
 * the match mode, an optional ancestor id and two ratios from XML attributes into final fields.
 * onMeasure first shrinks the available content size to a fraction of that ancestor's size, if one
 * is found. It then scales the drawable's intrinsic size to fit, fixing one or both dimensions
 * with EXACTLY specs. Any case it can't compute falls back to the plain ImageView measurement.
 */
package com.FenneTra.Woodworking.Projects;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * An {@link ImageView} that sizes itself to the aspect ratio of its drawable. The available size
 * can be limited by a fraction of the size of an ancestor view (the reference view).
 */
public class AspectRatioImageView extends ImageView {
  /** Follow the measure specs unchanged. */
  private static final int MATCH_NONE   = 0;

  /** Keep the measured width and scale the height to the drawable. */
  private static final int MATCH_WIDTH  = 1;

  /** Keep the measured height and scale the width to the drawable. */
  private static final int MATCH_HEIGHT = 1 << 1;

  /**
   * True when the matchDimension attribute has the MATCH_WIDTH bit; both flags can be set at once.
   */
  private final boolean matchWidth;

  private final boolean matchHeight;

  /** Id of the ancestor view whose size limits this view, or View.NO_ID. */
  private final int referenceViewId;

  /**
   * Fraction of the reference view's width allowed for this view, 1 by default.
   */
  private final double widthRatio;

  /**
   * Fraction of the reference view's height allowed for this view, 1 by default.
   */
  private final double heightRatio;

  public AspectRatioImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                                               defStyle, 0);

    // The attribute is a bit mask, so a value of 3 sets both matchWidth and matchHeight.
    final int matchDimensions = ta.getInt(R.styleable.AspectRatioImageView_matchDimension, MATCH_NONE);
    matchWidth = (matchDimensions & MATCH_WIDTH) == MATCH_WIDTH;
    matchHeight = (matchDimensions & MATCH_HEIGHT) == MATCH_HEIGHT;

    referenceViewId = ta.getResourceId(R.styleable.AspectRatioImageView_referenceView, View.NO_ID);
    widthRatio = ta.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
    heightRatio = ta.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);

    ta.recycle();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

    int widthMeasureSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMeasureSize = MeasureSpec.getSize(heightMeasureSpec);

    int height = -1;
    int width = -1;

    int hPadding = getPaddingLeft() + getPaddingRight();
    int vPadding = getPaddingTop() + getPaddingBottom();

    // Available content size is the spec size less padding, whatever the spec mode; it can go
    // negative when padding exceeds the spec size.
    double viewWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;
    double viewHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;

    double maxWidth;
    double maxHeight;

    // The ancestor search runs only when a reference id is set and at least one ratio differs from
    // 1, since a ratio of 1 gives no limit here.
    if ((this.referenceViewId != View.NO_ID) && ((this.widthRatio != 1f) || (this.heightRatio != 1f))) {
      ViewParent parent = this.getParent();
      // The root's parent is no View, so the walk ends there.
      View v = parent instanceof View ? (View) parent : null;
      while (v != null) {
        if (v.getId() == this.referenceViewId) {
          ViewGroup.LayoutParams lp = v.getLayoutParams();
          if (lp != null) {
            // A fixed positive layout width is used as is; otherwise the ancestor's last measured
            // width stands in. Example: lp.width 1000, widthRatio 0.5, hPadding 20 gives maxWidth
            // 480.
            maxWidth = (lp.width > 0 ? lp.width : v.getMeasuredWidth()) * this.widthRatio
                       - hPadding;
            maxHeight = (lp.height > 0 ? lp.height : v.getMeasuredHeight()) * this.heightRatio
                       - vPadding;

            // The limit only ever lowers the available size, and a non-positive limit is ignored.
            if ((maxWidth > 0) && (viewWidth > maxWidth)) {
              viewWidth = maxWidth;
            }

            if ((maxHeight > 0) && (viewHeight > maxHeight)) {
              viewHeight = maxHeight;
            }
          }
          // The walk stops at the first ancestor with the id, even when it has no layout params.
          break;
        } else {
          parent = v.getParent();
          v = parent instanceof View ? (View) parent : null;
        }
      }
    }

    Drawable d = getDrawable();
    if (d != null) {
      if (this.matchWidth && this.matchHeight) {
        double dWidth = d.getIntrinsicWidth();
        double dHeight = d.getIntrinsicHeight();

        if ((dWidth > 0) && (dHeight > 0)) {
          // The smaller of the two scales keeps the whole drawable inside both limits. Example:
          // room 300x400 and a 200x100 drawable give min(1.5, 4) = 1.5, so content is 300x150.
          // Math.abs keeps the scale positive when an available size is negative.
          double scale = Math.min(Math.abs(viewWidth / dWidth),
              Math.abs(viewHeight / dHeight));

          // Adding 0.5 before the int cast rounds the scaled size to the nearest pixel, then
          // padding is added back.
          width = (int) (dWidth * scale + 0.5) + hPadding;
          height = (int) (dHeight * scale + 0.5) + vPadding;

          super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
              MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else {
          // Drawables with no intrinsic size, such as color fills that report -1, can't give a
          // ratio, so the incoming specs are used.
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else if (this.matchWidth) {
        double dWidth = d.getIntrinsicWidth();

        if (dWidth > 0) {
          // Height follows the available width: 300 wide with a 200x100 drawable gives (int)(0.5 +
          // 150) = 150 plus vertical padding, while the width spec stays as given.
          height = (int) (0.5 + viewWidth * d.getIntrinsicHeight() / dWidth) + vPadding;

          super.onMeasure(widthMeasureSpec,
              MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else if (this.matchHeight) {
        double dHeight = d.getIntrinsicHeight();

        if (dHeight > 0) {
          // Width follows the available height the same way, and the height spec is passed on
          // unchanged.
          width = (int) (0.5 + viewHeight * d.getIntrinsicWidth() / dHeight) + hPadding;

          super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
              heightMeasureSpec);
        } else {
          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

      } else {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
