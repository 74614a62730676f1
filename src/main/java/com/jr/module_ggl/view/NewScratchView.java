/*
 * The caller sets icons, the reward flag, cover art and top amount through chained setters, then
 * calls load, which decodes the icons and clears the scratch state. The cover bitmap is built
 * lazily at view size on the first draw or touch, and each move erases a stroke from it. Each move
 * also marks cells of a 10 by 10 grid and reports the share to the listener; at the threshold the
 * cover is no longer drawn and touches are ignored.
 */
package com.jr.module_ggl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scratch card: icons and the top prize under a cover that the finger rubs off. The share
 * rubbed off is counted on a grid of cells; past REVEAL_PERCENT the cover goes and the listener
 * hears onRevealed, once per loaded card.
 */
public class NewScratchView extends View {
    private static final int GRID = 10;
    private static final float REVEAL_PERCENT = 0.6f;

    public interface IRevealListener {
        void onRevealed(NewScratchView scratchView);

        void onTouchDown(NewScratchView scratchView);

        void onRevealPercentChangedListener(NewScratchView scratchView, float percent);
    }

    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * One flag per grid cell, row-major: row * GRID + column.
     */
    private final boolean[] scratched = new boolean[GRID * GRID];
    private List<Integer> icons = new ArrayList<>();
    private final List<Bitmap> iconBitmaps = new ArrayList<>();
    private boolean isReward;
    private int coverResId;
    /**
     * Drawn as the top prize text only when isReward is set.
     */
    private float maxAmount;
    private Bitmap cover;
    private Canvas coverCanvas;
    /**
     * Once true, the cover is neither drawn nor scratched until load resets it.
     */
    private boolean revealed;
    private IRevealListener listener;

    public NewScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // CLEAR makes painted pixels transparent, so strokes on the cover bitmap open holes onto
        // the icons beneath.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        // A 30 dp stroke; markScratched takes half of it as the finger's radius.
        erasePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 30);
        textPaint.setColor(Color.rgb(200, 30, 30));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 18);
    }

    public void setScratchRevealListener(IRevealListener listener) {
        this.listener = listener;
    }

    public NewScratchView setIcons(List<Integer> icons) {
        this.icons = icons;
        return this;
    }

    public NewScratchView setIsReward(boolean isReward) {
        this.isReward = isReward;
        return this;
    }

    public NewScratchView setCover(int coverResId) {
        this.coverResId = coverResId;
        return this;
    }

    public NewScratchView setMaxAmout(float maxAmount) {
        this.maxAmount = maxAmount;
        return this;
    }

    /** Puts a fresh cover over the set icons. */
    public void load() {
        iconBitmaps.clear();
        for (int icon : icons) {
            iconBitmaps.add(BitmapFactory.decodeResource(getResources(), icon));
        }
        revealed = false;
        java.util.Arrays.fill(scratched, false);
        // The next draw or touch then builds a fresh, unscratched cover at the current size.
        cover = null;
        invalidate();
    }

    private void makeCover() {
        // Math.max keeps createBitmap from failing on a zero size before layout; such a 1 by 1
        // cover stays until load drops it.
        cover = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        Bitmap art = BitmapFactory.decodeResource(getResources(), coverResId);
        coverCanvas.drawBitmap(art, null, new Rect(0, 0, cover.getWidth(), cover.getHeight()), null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Icons fill a grid of three equal columns and rows, left to right; six icons take the top
        // two rows, leaving the bottom third for the prize text drawn at five sixths of the
        // height.
        int columns = 3;
        int cellW = getWidth() / columns;
        int cellH = getHeight() / 3;
        for (int i = 0; i < iconBitmaps.size(); i++) {
            int left = (i % columns) * cellW;
            int top = (i / columns) * cellH;
            canvas.drawBitmap(iconBitmaps.get(i), null, new Rect(left, top, left + cellW, top + cellH), null);
        }
        if (isReward) {
            canvas.drawText("最高" + maxAmount + "元", getWidth() / 2f, getHeight() * 5 / 6f, textPaint);
        }
        if (revealed) {
            return;
        }
        if (cover == null) {
            makeCover();
        }
        canvas.drawBitmap(cover, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (revealed) {
            return false;
        }
        if (cover == null) {
            makeCover();
        }
        float x = event.getX();
        float y = event.getY();
        // DOWN starts a new path so separate strokes are not joined; only MOVE erases and
        // recounts, and UP or any other action is consumed unchanged.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                if (listener != null) {
                    listener.onTouchDown(this);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                // The whole path since DOWN is redrawn each move; clearing already-clear pixels
                // has no further effect.
                coverCanvas.drawPath(path, erasePaint);
                break;
            default:
                return true;
        }
        markScratched(x, y);
        invalidate();
        return true;
    }

    /** Marks the grid cells under the finger and tells the share rubbed off. */
    private void markScratched(float x, float y) {
        float radius = erasePaint.getStrokeWidth() / 2;
        float cellW = getWidth() / (float) GRID;
        float cellH = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int column = 0; column < GRID; column++) {
                // Distance from the finger to the nearest point of the cell's rectangle, zero
                // inside it; the cell counts once that distance is within the stroke radius.
                float dx = Math.max(Math.abs(x - (column + 0.5f) * cellW) - cellW / 2, 0);
                float dy = Math.max(Math.abs(y - (row + 0.5f) * cellH) - cellH / 2, 0);
                if (dx * dx + dy * dy <= radius * radius) {
                    scratched[row * GRID + column] = true;
                }
            }
        }
        int count = 0;
        for (boolean cell : scratched) {
            count += cell ? 1 : 0;
        }
        // Example: 60 of 100 cells marked gives 0.6, which meets REVEAL_PERCENT.
        float percent = count / (float) scratched.length;
        if (listener != null) {
            listener.onRevealPercentChangedListener(this, percent);
        }
        // Setting revealed blocks further touches, so onRevealed fires once per load.
        if (percent >= REVEAL_PERCENT) {
            revealed = true;
            if (listener != null) {
                listener.onRevealed(this);
            }
        }
    }
}
