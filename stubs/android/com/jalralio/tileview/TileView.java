/*
 * Scale and centre are plain fields here: setting them neither zooms nor scrolls the view, as the
 * real tile view does.
 */
package com.jalralio.tileview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.graphics.BitmapProvider;
import com.jalralio.tileview.markers.MarkerLayout;
import com.jalralio.tileview.paths.CompositePathView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the tile-map view: a plain view group that keeps its detail levels, size, scale,
 * centre, markers and paths, and fetches and draws no tiles.
 */
public class TileView extends FrameLayout {

    public interface OnMapClickListener {
        void onMapClick(int x, int y);
    }

    private final List<DetailLevel> detailLevels = new ArrayList<>();
    private final MarkerLayout markerLayout;
    private final CompositePathView compositePathView;
    private BitmapProvider bitmapProvider;
    private OnMapClickListener mapClickListener;
    private int baseWidth;
    private int baseHeight;
    private float scale = 1;
    private float minScale = 0;
    private float maxScale = 1;
    private final Point center = new Point();
    private Float anchorX;
    private Float anchorY;
    private final Map<View, Float[]> markerAnchors = new HashMap<>();
    private boolean renderWhilePanning;
    private boolean loopScale;
    private boolean paused;

    public TileView(Context context) {
        super(context);
        compositePathView = new CompositePathView(context);
        markerLayout = new MarkerLayout(context);
        addView(compositePathView);
        addView(markerLayout);
    }

    public void addDetailLevel(float scale, Object data) {
        detailLevels.add(new DetailLevel(scale, data));
    }

    /** The level with the smallest scale not below the current one, else the largest level. */
    public DetailLevel getDetailLevelForScale() {
        DetailLevel found = null;
        for (DetailLevel level : detailLevels) {
            if (level.getScale() >= scale && (found == null || level.getScale() < found.getScale())) {
                found = level;
            }
        }
        for (DetailLevel level : detailLevels) {
            if (found == null || (found.getScale() < scale && level.getScale() > found.getScale())) {
                found = level;
            }
        }
        return found;
    }

    public void setBitmapProvider(BitmapProvider provider) {
        this.bitmapProvider = provider;
    }

    public void setMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setSize(int width, int height) {
        this.baseWidth = width;
        this.baseHeight = height;
    }

    public void setScaleLimits(float min, float max) {
        this.minScale = min;
        this.maxScale = max;
        setScale(scale);
    }

    public void setScale(float scale) {
        this.scale = Math.max(minScale, Math.min(maxScale, scale));
    }

    public void scaleToCenter(float scale, int x, int y) {
        setScale(scale);
        center.set(x, y);
    }

    public void scrollToAndCenter(int x, int y) {
        center.set(x, y);
    }

    /** The map pixel at the centre of the view. */
    public Point getCenterPoint() {
        return new Point(center);
    }

    public void setMarkerAnchorPoints(Float anchorX, Float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    public void setShouldRenderWhilePanning(boolean render) {
        this.renderWhilePanning = render;
    }

    public void setShouldLoopScale(boolean loop) {
        this.loopScale = loop;
    }

    public MarkerLayout getMarkerLayout() {
        return markerLayout;
    }

    public CompositePathView getCompositePathView() {
        return compositePathView;
    }

    /** Places the marker view at the map pixel (x, y), offset by its anchors. */
    public View addMarker(View view, int x, int y, Float anchorX, Float anchorY) {
        // Uses the raw map pixel as the view's position and only records the anchors; the real
        // tile view scales the position and offsets the marker by anchor fractions of its size.
        view.setX(x);
        view.setY(y);
        markerAnchors.put(view, new Float[]{anchorX != null ? anchorX : this.anchorX, anchorY != null ? anchorY : this.anchorY});
        markerLayout.addView(view);
        return view;
    }

    public void removeMarker(View view) {
        markerAnchors.remove(view);
        markerLayout.removeView(view);
    }

    /** A path through the positions, {x, y} map pixels, closed when asked. */
    public CompositePathView.DrawablePath drawPath(List<double[]> positions, Paint paint, boolean close) {
        Path path = new Path();
        for (int i = 0; i < positions.size(); i++) {
            if (i == 0) {
                path.moveTo((float) positions.get(i)[0], (float) positions.get(i)[1]);
            } else {
                path.lineTo((float) positions.get(i)[0], (float) positions.get(i)[1]);
            }
        }
        if (close) {
            path.close();
        }
        CompositePathView.DrawablePath drawable = new CompositePathView.DrawablePath(path, paint);
        compositePathView.addPath(drawable);
        return drawable;
    }

    /** Extends the path to one more position. */
    public CompositePathView.DrawablePath drawPath(CompositePathView.DrawablePath path, double[] position) {
        path.path.lineTo((float) position[0], (float) position[1]);
        compositePathView.invalidate();
        return path;
    }

    public CompositePathView.DrawablePath drawCircle(double[] center, double radius, Paint paint) {
        Path path = new Path();
        path.addCircle((float) center[0], (float) center[1], (float) radius, Path.Direction.CW);
        CompositePathView.DrawablePath drawable = new CompositePathView.DrawablePath(path, paint);
        compositePathView.addPath(drawable);
        return drawable;
    }

    public CompositePathView.BSEPath drawBSEPath(PointF start, PointF control, PointF end, Paint paint) {
        Path path = new Path();
        path.moveTo(start.x, start.y);
        path.quadTo(control.x, control.y, end.x, end.y);
        CompositePathView.BSEPath drawable = new CompositePathView.BSEPath(path, paint);
        compositePathView.addPath(drawable);
        return drawable;
    }

    /** Redraws a path whose paint changed. */
    public void updatePath(CompositePathView.DrawablePath path) {
        compositePathView.invalidate();
    }

    public void removePath(CompositePathView.DrawablePath path) {
        compositePathView.removePath(path);
    }

    public void forceRequestRender() {
        invalidate();
    }

    /**
     * Only sets a flag; the real view also suspends its tile rendering.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        markerLayout.removeAllViews();
        markerAnchors.clear();
        compositePathView.clear();
        detailLevels.clear();
    }
}
