package com.jalralio.tileview.paths;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the tile-map view's path layer: a plain view that keeps the paths and the tap
 * listener it is given, and draws none of them.
 */
public class CompositePathView extends View {

    /** A path in map pixels and the paint it is drawn with. */
    public static class DrawablePath {
        public Path path;
        public Paint paint;

        public DrawablePath(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }

    /** A quadratic curve from a start through a control point to an end. */
    public static class BSEPath extends DrawablePath {
        public BSEPath(Path path, Paint paint) {
            super(path, paint);
        }
    }

    public interface PathTapListener {
        void onPathTap(DrawablePath path);
    }

    private final List<DrawablePath> paths = new ArrayList<>();
    private PathTapListener tapListener;

    public CompositePathView(Context context) {
        super(context);
    }

    public void addPath(DrawablePath path) {
        paths.add(path);
        invalidate();
    }

    public void removePath(DrawablePath path) {
        paths.remove(path);
        invalidate();
    }

    public void clear() {
        paths.clear();
        invalidate();
    }

    public void setTapListener(PathTapListener listener) {
        this.tapListener = listener;
    }
}
