/*
 * Lays out up to four thumbnails in a square as wide as the offered width, reusing NineGridView's
 * adapter handling with maxSize set to 4 and a 1dp gap. onMeasure and onLayout both get each
 * child's rectangle from getCell, which writes into the shared cell Rect, so each child is
 * measured or laid out right after its own getCell call.
 */
package com.dralevan.libres.ninegrid;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 方形的四宫格缩略图,最多4张:1张铺满,2张左右各半,3张左边一张、右边上下两张,4张2x2。
 * 超出的张数以遮罩文字显示在最后一格上。
 */
public class FourGridView extends NineGridView {

    private final Rect cell = new Rect();

    public FourGridView(Context context) {
        this(context, null);
    }

    public FourGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FourGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maxSize = 4;
        gridSpacing = dp2Px(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // Height copies the width so the grid is always square, whatever height spec the parent
        // offers.
        setMeasuredDimension(size, size);
        for (int i = 0; i < getChildCount(); i++) {
            getCell(i, getChildCount(), size);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell.width(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell.height(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            // Uses the laid-out width, so the cells match the square set in onMeasure.
            getCell(i, getChildCount(), getWidth());
            getChildAt(i).layout(cell.left, cell.top, cell.right, cell.bottom);
        }
    }

    /**
     * 计算 count 张图片中第 index 张在边长为 size 的方块里的位置,结果放在 cell
     */
    private void getCell(int index, int count, int size) {
        // Example: size 301 and gridSpacing 3 give half 149 and second 152, so the two halves span
        // 0 to 149 and 152 to 301 with a 3 px gap between.
        int half = (size - gridSpacing) / 2;
        int second = half + gridSpacing;
        switch (count) {
            case 1:
                cell.set(0, 0, size, size);
                break;
            case 2:
                cell.set(index == 0 ? 0 : second, 0, index == 0 ? half : size, size);
                break;
            case 3:
                if (index == 0) {
                    cell.set(0, 0, half, size);
                } else {
                    // Index 1 takes the top-right quarter and index 2 the bottom-right one, beside
                    // the full-height left picture.
                    cell.set(second, index == 1 ? 0 : second, size, index == 1 ? half : size);
                }
                break;
            default:
                // Four children form a 2x2 grid: even indices go left, indices 0 and 1 go on top.
                int left = index % 2 == 0 ? 0 : second;
                int top = index < 2 ? 0 : second;
                cell.set(left, top, left == 0 ? half : size, top == 0 ? half : size);
                break;
        }
    }
}
