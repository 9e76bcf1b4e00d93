/*
 * Draws a floating box of coloured curve labels next to a touch point on a graph. The items come
 * from the parent unit's curve result: the secondary curve for type 0 and the tertiary curve for
 * type 1. The type also picks the layout. drawFloater calls computePosition, which reads the
 * owner's graph bounds and runs computeLayout. That returns the box's top-left corner and, as a
 * side effect, sets measuredWidth and measuredHeight, which drawFloater then uses for the
 * background and border. The parent is cast to BaseUnit without a check.
 */
package com.evtanix.optimize;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import java.util.List;

public class FloaterText extends CurveItem {
    private RectF bounds;
    private int cornerX;
    private int cornerY;
    private boolean drawBorder = true;
    private int type = 0;

    public FloaterText(int type2) {
        this.type = type2;
        this.paint.setTextSize(15.0f);
        this.paint.setAntiAlias(true);
    }

    private CurveLineSet getTextSource(int type2) {
        CurveResult result = ((BaseUnit) getParent()).getCurveResult();
        if (result == null) {
            return null;
        }
        switch (type2) {
            case 0:
                return result.getSecondaryCurve();
            case 1:
                return result.getTertiaryCurve();
            default:
                return null;
        }
    }

    /**
     * RectF takes left, top, right and bottom, so width and height act as sizes only because the
     * caller passes a zero origin.
     */
    private void setBounds(float x, float y, float width, float height) {
        if (this.bounds == null) {
            this.bounds = new RectF(x, y, width, height);
        } else {
            this.bounds.set(x, y, width, height);
        }
    }

    // Type 0 stacks the texts vertically, type 1 lays them out in one row below the graph
    private float[] computeLayout(int type2, int leftPadding, int topPadding, int graphWidth, int graphHeight, float touchX, float touchY) {
        float newTextHeight;
        List<CurveTextItem> items = getItems();
        if (items == null) {
            return null;
        }
        float[] position = new float[2];
        // Stacked layout: the box sits in the left margin against the graph. For example,
        // leftPadding 80 with widest text 50 gives x 30, and widest text 100 gives x 0. Vertically
        // it is centred on touchY and clamped into the graph's height.
        if (type2 == 0) {
            float totalWidth = 0.0f;
            float totalHeight = 2.0f;
            for (CurveTextItem item : items) {
                String text = item.getText();
                if (text != null) {
                    totalWidth = Math.max(totalWidth, this.paint.measureText(text));
                    totalHeight += getTextHeight();
                }
            }
            float newDesX = Math.max(leftPadding - totalWidth, 0.0f);
            float newDesY = touchY - (totalHeight / 2.0f);
            // Example: topPadding 10, touchY 40 and totalHeight 60 give 40 - 30 = 10, which meets
            // the top limit and stays 10.
            if (newDesY <= ((float) topPadding)) {
                newDesY = (float) topPadding;
            } else if (newDesY + totalHeight > ((float) (topPadding + graphHeight))) {
                newDesY = (float) ((topPadding + graphHeight) - totalHeight);
            }
            position[0] = newDesX;
            position[1] = newDesY;
            this.measuredWidth = (int) totalWidth + 2;
            this.measuredHeight = (int) totalHeight + 2;
        } else if (type2 == 1) {
            float newTextHeight2 = getTextHeight() + 0.0f;
            StringBuilder builder = new StringBuilder();
            for (CurveTextItem item2 : items) {
                String text2 = item2.getText();
                if (text2 != null) {
                    builder.append(" " + text2);
                    builder.append(" ");
                }
            }
            float textWidth = this.paint.measureText(builder.toString());
            float newDesY2 = (float) (topPadding + graphHeight);
            float newDesX2 = touchX - (textWidth / 2.0f);
            // Here newTextHeight holds the x position. Example with leftPadding 20, graphWidth 300
            // and textWidth 80: touchX 100 gives 60. touchX 300 gives 260, whose right edge 340
            // passes 320, so x becomes 240.
            if (newDesX2 <= ((float) leftPadding)) {
                newTextHeight = (float) leftPadding;
            } else if (newDesX2 + textWidth >= ((float) (leftPadding + graphWidth))) {
                newTextHeight = (float) ((leftPadding + graphWidth) - textWidth);
            } else {
                newTextHeight = newDesX2;
            }
            position[0] = newTextHeight;
            position[1] = newDesY2;
            Log.i("floater", "cursorX=" + touchX + "desX=" + newTextHeight + ", desY=" + newDesY2 + ", textWidth=" + textWidth + ", graphWidth=" + graphWidth);
            this.measuredWidth = ((int) textWidth) + 2;
            this.measuredHeight = ((int) newTextHeight2) + 2;
        }
        // For any other type this stays {0, 0}, and the measured size keeps its earlier value.
        return position;
    }

    @Override
    protected void draw(int scrollY, int scrollX, Canvas canvas) {
        super.draw(scrollY, scrollX, canvas);
    }

    protected void drawFloater(Canvas canvas, float touchX, float touchY, int bgColor, int borderColor) {
        if (!(touchX <= 0.0f) && !(touchY <= 0.0f)) {
            float[] pos = computePosition(touchX, touchY);
            List<CurveTextItem> items = getItems();
            if (pos != null && items != null) {
                // The caller must have saved the canvas. After the translate, the box's top-left
                // corner is the origin.
                canvas.restore();
                canvas.save();
                canvas.translate(pos[0], pos[1]);
                // Style and colour are put back after the fill so text starts from the earlier
                // paint state, and each text then sets its own colour.
                Paint.Style oldStyle = this.paint.getStyle();
                int oldColor = this.paint.getColor();
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(bgColor);
                setBounds(0.0f, 0.0f, (float) this.measuredWidth, (float) (this.measuredHeight + 2));
                canvas.drawRoundRect(this.bounds, (float) this.cornerX, (float) this.cornerY, this.paint);
                this.paint.setStyle(oldStyle);
                this.paint.setColor(oldColor);
                // nextY is a baseline y in the stacked layout but an x offset in the row layout.
                // There each text starts at its slot and advances by the width of the text padded
                // with spaces.
                float nextY = 1.0f;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    CurveTextItem item = (CurveTextItem) items.get(i);
                    String text = item.getText();
                    if (text != null) {
                        this.paint.setColor(item.getColor());
                        String textToDraw = " " + text + " ";
                        if (this.type == 0) {
                            nextY += getTextHeight();
                            canvas.drawText(text, 1.0f, nextY, this.paint);
                        } else {
                            canvas.drawText(text, nextY, getTextHeight(), this.paint);
                            nextY += this.paint.measureText(textToDraw);
                        }
                    }
                }
                if (this.drawBorder) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setColor(borderColor);
                    // The half-pixel inset keeps the stroke's centre line inside the filled
                    // background. setBounds resets the rectangle on the next draw.
                    this.bounds.inset(0.5f, 0.5f);
                    canvas.drawRoundRect(this.bounds, (float) this.cornerX, (float) this.cornerY, this.paint);
                    this.paint.setStyle(oldStyle);
                    this.paint.setColor(oldColor);
                }
            }
        }
    }

    public float[] computePosition(float touchX, float touchY) {
        BaseUnit owner = getOwner();
        if (owner != null) {
            return computeLayout(this.type, owner.graphLeft, owner.graphTop, owner.graphWidth, owner.graphHeight, touchX, touchY);
        }
        return null;
    }

    /**
     * Returns null when the parent has no curve result or the type has no source curve.
     */
    public List<CurveTextItem> getItems() {
        CurveLineSet set = getTextSource(this.type);
        if (set != null) {
            return set.getTextItems();
        }
        return null;
    }

    public int getType() {
        return this.type;
    }

    private BaseUnit getOwner() {
        return (BaseUnit) getParent();
    }
}
