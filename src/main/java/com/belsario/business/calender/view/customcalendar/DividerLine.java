/*
 * Draws a solid divider for each visible child of a RecyclerView, painted over the children. The
 * orientation names the list direction. VERTICAL draws a horizontal rule below each child,
 * spanning the padded width minus the left and right offsets; any other value draws a vertical
 * rule right of each child, spanning the padded height. Thickness starts at 0, so nothing shows
 * until setSize is called. The paint stays at its default black until setColor is called.
 */
package com.belsario.business.calender.view.customcalendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerLine extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private Paint paint;
    private int size;
    private int color;
    private int orientation;
    /**
     * Insets from the left and right, used only by the horizontal rules; drawVertical ignores
     * them.
     */
    private int xleft,xright;

    public DividerLine() {
        this(VERTICAL, 0, 0);
    }

    public DividerLine(int orientation,int xleft,int xright) {
        this.orientation = orientation;
        setOffset(xleft, xright);
        paint = new Paint();
    }

    /**
     * Example: a parent 1080 wide with no padding and offsets of 10 gives left 10 and right 1070.
     * A child whose bottom is at 200, with no margin and size 1, gets a rect from 200 to 201.
     */
    protected void drawHorizontal(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft() + xleft;
        final int right = parent.getWidth() - parent.getPaddingRight() - xright;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The rule starts below the child's bottom margin, so it sits after the child's margin
            // area.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    protected void drawVertical(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + size;
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    /**
     * getItemOffsets is not overridden, so no space is reserved. Each rule lands wherever the
     * layout already puts the next child or its margin.
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (orientation == VERTICAL)
            drawHorizontal(c, parent);
        else
            drawVertical(c, parent);
    }

    public void setColor(int color){
        this.color = color;
        paint.setColor(color);
    }
    public void setOffset(int xleft,int xright){
        this.xleft = xleft;
        this.xright = xright;
    }
    public void setSize(int size){
        this.size = size;
    }
}
