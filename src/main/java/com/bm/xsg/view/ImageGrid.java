/*
 * Lays out image cells as vertical rows of horizontal LinearLayouts, reusing existing rows and
 * cells between calls. obtainImageViews sizes the grid for an item count and a column count, trims
 * or adds rows and cells, and returns the cells that should show images in row-major order. Each
 * returned cell carries its position as a view tag, which the shared click listener forwards to
 * the item click listener. Filler cells that pad the last row get the default drawable and no tag,
 * so clicks on them are ignored.
 */
package com.bm.xsg.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片宫格布局器
 */
public class ImageGrid extends LinearLayout {

    /**
     * Receives the index the clicked cell had in the list returned by the latest obtainImageViews
     * call.
     */
    public interface OnImageItemClickListener {
        void onImageItemClick(ImageGrid imageGrid, int position);
    }

    public static final Drawable TRANSPARENT = new ColorDrawable(Color.TRANSPARENT);
    public static final int IMAGE_SIZE = 128;

    // View tag key holding the position of an image item
    private static final int TAG_IMAGE_ITEM = 268435457;

    private Drawable imageDefault = TRANSPARENT;

    private int imageMargin = 0;

    private int imageSize = IMAGE_SIZE;

    private float imageAspectRatio = 1.3333334f;

    OnImageItemClickListener onImageItemClickListener;

    public ImageGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ImageGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ImageGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Returns count cells laid out num per row, or null after clearing the grid when either
     * argument is zero or negative. For count 5 and num 3, rows is ceil(5/3) = 2, so six cells
     * exist and the first five are returned, leaving the sixth as a blank filler. Existing
     * children are cast to LinearLayout and ImageView, so the grid must hold only views this
     * method added.
     */
    public List<ImageView> obtainImageViews(int count, int num) {

        Context context = getContext();
        List<ImageView> imageViews = null;

        if (count > 0 && num > 0) {

            int rows = (int) Math.ceil(((double) count / (double) num));
            List<LinearLayout> linearLayouts = new ArrayList<>();

            int childCount = getChildCount();
            if (rows <= childCount) {
                for (int i = 0; i < childCount; i++) {
                    if (i < rows) {
                        linearLayouts.add((LinearLayout) getChildAt(i));
                    } else {
                        // Removing at index rows each time drops every surplus row, because each
                        // removal shifts the next row down into that index; the loop still counts
                        // over the original child count.
                        removeViewAt(rows);
                    }
                }
            } else {
                for (int i = 0; i < rows; i++) {
                    if (i < childCount) {
                        linearLayouts.add((LinearLayout) getChildAt(i));
                    } else {
                        LinearLayout linearLayout = new LinearLayout(context);
                        addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        linearLayouts.add(linearLayout);
                    }
                }
            }

            imageViews = new ArrayList<>();
            // Every row is padded or trimmed to exactly num cells, because cells share the row
            // width by weight and a shorter row would make its cells wider than the others.
            for (LinearLayout linearLayout : linearLayouts) {
                final int linearCount = linearLayout.getChildCount();
                if (num >= linearCount) {
                    for (int j = 0; j < num; j++) {
                        ImageView imageView = null;
                        if (j < linearCount) {
                            imageView = (ImageView) linearLayout.getChildAt(j);
                        }
                        obtainImageView(imageViews, count, linearLayout, imageView);
                    }
                } else {
                    for (int j = 0; j < linearCount; j++) {
                        if (j < num) {
                            obtainImageView(imageViews, count, linearLayout, (ImageView) linearLayout.getChildAt(j));
                        } else {
                            // This uses the same shifting removal as for rows, clearing index num
                            // until only num cells remain.
                            linearLayout.removeViewAt(num);
                        }
                    }
                }
            }

            // Tags are set only after all rows are built, so each returned cell's tag equals its
            // index in the list.
            for (int i = 0; i < imageViews.size(); i++) {
                imageViews.get(i).setTag(TAG_IMAGE_ITEM, i);
            }

        } else {

            removeAllViews();
        }

        return imageViews;
    }

    /**
     * Reuses the given cell or creates one. Once count cells have been collected, later cells
     * become fillers, reset to the default drawable with no tag. A reused cell that is returned
     * keeps its current drawable.
     */
    private void obtainImageView(List<ImageView> imageViews, int count, LinearLayout linearLayout, ImageView imageView) {
        if (imageViews.size() < count) {
            if (imageView != null) {
                imageViews.add(imageView);
            } else {
                imageViews.add(createImageView(linearLayout));
            }
        } else {
            if (imageView == null) {
                imageView = createImageView(linearLayout);
            }
            imageView.setImageDrawable(imageDefault);
            imageView.setTag(TAG_IMAGE_ITEM, null);
        }
    }

    /**
     * Width 0 with weight 1 splits the row evenly among its cells, while the height is the fixed
     * imageSize. Size and margin are read only here, so setter changes reach new cells but not
     * reused ones.
     */
    private ImageView createImageView(LinearLayout linearLayout) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(imageDefault);
        imageView.setOnClickListener(onClickListener);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, imageSize, 1.0f);
        layoutParams.topMargin = imageMargin;
        layoutParams.bottomMargin = imageMargin;
        layoutParams.leftMargin = imageMargin;
        layoutParams.rightMargin = imageMargin;
        linearLayout.addView(imageView, layoutParams);
        return imageView;
    }

    @Override
    public boolean isInEditMode() {
        return true;
    }

    @Override
    public void setOrientation(int orientation) {
        // Any requested orientation is replaced with VERTICAL, so rows always stack from top to
        // bottom.
        super.setOrientation(VERTICAL);
    }

    public int getImageMargin() {
        return imageMargin;
    }

    public void setImageMargin(int imageMargin) {
        this.imageMargin = imageMargin;
    }

    public Drawable getImageDefault() {
        return imageDefault;
    }

    public void setImageDefault(Drawable imageDefault) {
        this.imageDefault = imageDefault;
    }

    public int getImageSize() {
        return imageSize;
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }

    public float getImageAspectRatio() {
        return imageAspectRatio;
    }

    public void setImageAspectRatio(float imageAspectRatio) {
        this.imageAspectRatio = imageAspectRatio;
    }

    public OnImageItemClickListener getOnImageItemClickListener() {
        return onImageItemClickListener;
    }

    public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
        this.onImageItemClickListener = onImageItemClickListener;
    }

    /**
     * Filler cells have a null tag, so their clicks are dropped; clicks are also dropped while no
     * item listener is set.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag(TAG_IMAGE_ITEM);
            if (object != null) {
                int position = (Integer) object;
                if (onImageItemClickListener != null) {
                    onImageItemClickListener.onImageItemClick(ImageGrid.this, position);
                }
            }
        }
    };
}
