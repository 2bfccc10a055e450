/** Replacement for in.myinnos.alphabetsindexfastscrollrecycler.IndexFastScrollRecyclerView (not served): a RecyclerView
 *  drawing an index bar of its SectionIndexer adapter's sections; touching one brings its first item to the top. */
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class IndexFastScrollRecyclerView extends RecyclerView {
    private final float density = getResources().getDisplayMetrics().density;
    private final float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    private Object[] sections = new Object[0];
    private int current = -1;
    private boolean touching;
    private float indexTextSize = 12, cornerRadius = 5, margin = 5, barWidth = 20, previewTextSize = 50;
    private int previewPadding = 5;
    private int barColor = Color.BLACK, barTextColor = Color.WHITE, previewColor = Color.BLACK,
            previewTextColor = Color.WHITE, highlightColor = Color.BLACK;
    private float barAlpha = 0.6f, previewAlpha = 0.4f;
    private boolean barVisible = true, strokeVisible = true, highlightVisible;

    public IndexFastScrollRecyclerView(Context context) {
        super(context);
    }

    /**
     * The attributes go only to RecyclerView here. The library's own view also reads its index-bar
     * attributes, such as setIndexTextSize or setIndexbarWidth, from the layout XML, so in this
     * stub only the setters change the bar.
     */
    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (!layoutBar()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(barColor);
        paint.setAlpha((int) (255 * barAlpha));
        canvas.drawRoundRect(bar, cornerRadius * density, cornerRadius * density, paint);
        if (strokeVisible) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setAlpha(255);
            canvas.drawRoundRect(bar, cornerRadius * density, cornerRadius * density, paint);
            paint.setStyle(Paint.Style.FILL);
        }
        float step = bar.height() / sections.length;
        paint.setTextSize(indexTextSize * scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(highlightVisible && i == current ? highlightColor : barTextColor);
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + step * i + step / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (touching && current >= 0 && current < sections.length) {
            paint.setTextSize(previewTextSize * scaledDensity);
            float size = paint.getTextSize() + 2 * previewPadding * density;
            RectF preview = new RectF((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
            paint.setColor(previewColor);
            paint.setAlpha((int) (255 * previewAlpha));
            canvas.drawRoundRect(preview, 5 * density, 5 * density, paint);
            paint.setColor(previewTextColor);
            canvas.drawText(String.valueOf(sections[current]), preview.centerX(), preview.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    /** Reads the sections and places the bar at the right edge; false when there is no bar to show. */
    private boolean layoutBar() {
        if (!barVisible || !(getAdapter() instanceof SectionIndexer)) return false;
        sections = ((SectionIndexer) getAdapter()).getSections();
        if (sections == null || sections.length == 0) return false;
        float m = margin * density;
        bar.set(getWidth() - m - barWidth * density, m, getWidth() - m, getHeight() - m);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && layoutBar() && bar.contains(e.getX(), e.getY())) return true;
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) touching = layoutBar() && bar.contains(e.getX(), e.getY());
        if (!touching) return super.onTouchEvent(e);
        int section = (int) ((e.getY() - bar.top) / bar.height() * sections.length);
        current = Math.max(0, Math.min(sections.length - 1, section));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(current);
        if (getLayoutManager() instanceof LinearLayoutManager) ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        else scrollToPosition(position);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touching = false;
        invalidate();
        return true;
    }

    public void setIndexTextSize(int sp) {
        indexTextSize = sp;
        invalidate();
    }

    public void setIndexBarColor(String color) {
        barColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarCornerRadius(int dp) {
        cornerRadius = dp;
        invalidate();
    }

    public void setIndexBarTransparentValue(float alpha) {
        barAlpha = alpha;
        invalidate();
    }

    public void setIndexbarMargin(float dp) {
        margin = dp;
        invalidate();
    }

    public void setIndexbarWidth(float dp) {
        barWidth = dp;
        invalidate();
    }

    public void setPreviewPadding(int dp) {
        previewPadding = dp;
        invalidate();
    }

    public void setIndexBarTextColor(String color) {
        barTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setPreviewTextSize(int sp) {
        previewTextSize = sp;
        invalidate();
    }

    public void setPreviewColor(String color) {
        previewColor = Color.parseColor(color);
        invalidate();
    }

    public void setPreviewTextColor(String color) {
        previewTextColor = Color.parseColor(color);
        invalidate();
    }

    public void setPreviewTransparentValue(float alpha) {
        previewAlpha = alpha;
        invalidate();
    }

    public void setIndexBarVisibility(boolean visible) {
        barVisible = visible;
        invalidate();
    }

    public void setIndexBarStrokeVisibility(boolean visible) {
        strokeVisible = visible;
        invalidate();
    }

    public void setIndexbarHighLightTextColor(String color) {
        highlightColor = Color.parseColor(color);
        invalidate();
    }

    public void setIndexBarHighLightTextVisibility(boolean visible) {
        highlightVisible = visible;
        invalidate();
    }
}
