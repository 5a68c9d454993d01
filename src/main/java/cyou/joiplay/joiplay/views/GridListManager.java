/*
 * A grid layout manager that sets its span count from the available width, or the height in
 * horizontal orientation, divided by a fixed column width. The constructor settles columnWidth and
 * falls back to the _52sdp dimension resource. onLayoutChildren recomputes spans once after a
 * relayout is flagged. onMeasure recomputes them on every measure with a nonzero width spec.
 */
package cyou.joiplay.joiplay.views;

import android.content.Context;
import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.math.MathKt;

import kotlin.jvm.internal.Intrinsics;

import cyou.joiplay.joiplay.JoiPlay;
import cyou.joiplay.joiplay.R;

import java.lang.reflect.Field;

public final class GridListManager extends GridLayoutManager {
    public final RecyclerView recyclerView;
    public int columnWidth;
    public boolean needsRelayout;

    public GridListManager(FragmentActivity activity, RecyclerView recyclerView, int columnWidth) {
        // Starts with one span until the view has a measured size.
        super(activity, 1);
        this.recyclerView = recyclerView;
        needsRelayout = true;
        int width = columnWidth;
        
        // A width argument of zero or less means R.dimen._52sdp is looked up by reflection; any
        // failure there leaves width at 0.
        if(width <= 0) {
            try {
                Field field = R.dimen.class.getDeclaredField("_52sdp");
                // R.dimen fields are static, so the object passed to getInt is ignored.
                int id = field.getInt(field);

                Context context = JoiPlay.appContext;
                Intrinsics.checkNotNull(context);
                Resources resources = context.getResources();
                float dimension = resources.getDimension(id);
                width = MathKt.roundToInt(dimension);
            } catch (Exception e) {
                width = 0;
            }
        }
        
        // columnWidth is still 0 at this point, so any positive width is stored. A width of 0
        // leaves columnWidth at 0, and computeSpanCount then always returns 1.
        if(width > 0 && width != this.columnWidth) {
            this.columnWidth = width;
            needsRelayout = true;
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(state, "state");
        
        // needsRelayout is true from construction, so the first layout sets the span count. Later
        // layouts skip this until the flag is set again.
        if (needsRelayout) {
            int spanCount = computeSpanCount();
            setSpanCount(spanCount);
            needsRelayout = false;
        }
        
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        Intrinsics.checkNotNullParameter(recycler, "recycler");
        Intrinsics.checkNotNullParameter(state, "state");
        
        // A widthSpec of 0 packs mode UNSPECIFIED with size 0 and is skipped. Otherwise the spans
        // are recomputed and the view is invalidated so it redraws.
        if (widthSpec != 0) {
            int spanCount = computeSpanCount();
            setSpanCount(spanCount);
            recyclerView.invalidate();
        }
        
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }
    
    /**
     * Returns at least 1, and returns 1 unless columnWidth, width and height are all positive. A dimension
     * of 1080 with columnWidth 150 gives 7 by integer division.
     */
    public int computeSpanCount() {
        int width = getWidth();
        int height = getHeight();
        if(columnWidth > 0 && width > 0 && height > 0) {
            int dimension;
            
            // Horizontal grids divide the padded height and vertical ones the padded width. With
            // width 1080, left and right padding of 40 each and columnWidth 150, (1080-80)/150
            // gives 6.
            if(getOrientation() != VERTICAL) {
                dimension = height - (getPaddingTop() + getPaddingBottom());
            } else {
                dimension = width - (getPaddingLeft() + getPaddingRight());
            }
            
            return Math.max(1, dimension / columnWidth);
        }
        
        return 1;
    }
}
