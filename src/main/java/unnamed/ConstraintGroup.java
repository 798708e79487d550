/*
 * Positions a list of widgets from their anchor connections. getSortedWidgets walks anchor chains
 * from each non-measurable widget, caches the visit order in sortedWidgets and puts every widget
 * not reached into unsortedWidgets. layoutWidgets then places each of those remaining widgets,
 * placing their anchor targets first. Because layoutWidgets reads only unsortedWidgets,
 * getSortedWidgets must run before it. Lists and sets keyed by orientation 0 (horizontal) and 1
 * (vertical) hold widgets registered with the group.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConstraintGroup {
    /**
     * indexPair copies these -1 values at construction, so later writes to startIndex or endIndex
     * do not change the array.
     */
    int startIndex = -1, endIndex = -1;
    public boolean reverse = false;
    public final int[] indexPair = new int[]{startIndex, endIndex};
    List<BaseList> horizontalWidgets = new ArrayList<>();
    List<BaseList> verticalWidgets = new ArrayList<>();
    HashSet<BaseList> horizontalSet = new HashSet<>();
    HashSet<BaseList> verticalSet = new HashSet<>();
    List<BaseList> sortedWidgets = new ArrayList<>();
    List<BaseList> unsortedWidgets = new ArrayList<>();
    public List<BaseList> widgets;

    ConstraintGroup(List<BaseList> widgets) {
        this.widgets = widgets;
    }

    ConstraintGroup(List<BaseList> widgets, boolean reverse) {
        this.widgets = widgets;
        this.reverse = reverse;
    }

    /**
     * Walks depth-first and appends each unvisited widget to ordered before anything it leads to.
     * The visited flag stops shared or cyclic links from adding a widget twice. A resolved widget
     * is added, but its children and anchors are not followed. Anchor targets owned by the
     * widget's parent are skipped.
     */
    private void collectChain(ArrayList<BaseList> ordered, BaseList current) {
        if (current.visited) {
            return;
        }
        ordered.add(current);
        current.visited = true;
        if (current.isResolved()) {
            return;
        }
        if (current instanceof ItemList) {
            ItemList itemsList = (ItemList) current;
            int itemsListSize = itemsList.size;
            for (int cnt = 0; cnt < itemsListSize; cnt++) {
                collectChain(ordered, itemsList.items[cnt]);
            }
        }
        int targetsSize = current.anchors.length;
        for (int i = 0; i < targetsSize; i++) {
            Anchor target = current.anchors[i];
            if (target.target != null) {
                BaseList targetOwner = target.target.owner;
                if (target.target != null && targetOwner != current.getParent()) {
                    collectChain(ordered, targetOwner);
                }
            }
        }


    }

    /**
     * Places a measurable, unresolved widget from one horizontal anchor (right preferred over
     * left) and one vertical anchor, laying out each target's owner first if it is not yet
     * measured. Example for the left side: a RIGHT-type target on an owner at x=10 with width 50
     * gives 60. Adding margin 8 and width 100 gives 168, so the bounds are 68..168.
     */
    private void layoutWidget(BaseList widget) {
        if (widget.measurable) {
            if (widget.isResolved()) {
                return;
            }
            boolean rightSide = widget.right.target != null;
            Anchor targetAnchor = (rightSide ? widget.right : widget.left).target;
            int start = 0;
            if (targetAnchor != null) {
                if (!targetAnchor.owner.measured) {
                    layoutWidget(targetAnchor.owner);
                }
                if (targetAnchor.type == Anchor.Type.RIGHT) {
                    start = targetAnchor.owner.x + targetAnchor.owner.getWidth();
                } else if (targetAnchor.type == Anchor.Type.LEFT) {
                    start = targetAnchor.owner.x;
                }
            }
            if (rightSide) {
                start -= widget.right.getMargin();
            } else {
                start += widget.left.getMargin() + widget.getWidth();
            }
            widget.setHorizontalBounds(start - widget.getWidth(), start);

            // a baseline connection fixes the vertical position directly
            if (widget.baseline.target != null) {
                Anchor baselineTarget = widget.baseline.target;
                if (!baselineTarget.owner.measured) {
                    layoutWidget(baselineTarget.owner);
                }
                // Example: a target at y=20 with baselineDistance 30, and a widget
                // baselineDistance of 12, gives top 38. The top and bottom anchors are then
                // ignored.
                int top = baselineTarget.owner.y + baselineTarget.owner.baselineDistance - widget.baselineDistance;
                widget.setVerticalBounds(top, widget.height + top);
                widget.measured = true;
                return;
            }

            boolean bottomSide = widget.bottom.target != null;
            targetAnchor = (bottomSide ? widget.bottom : widget.top).target;
            if (targetAnchor != null) {
                if (!targetAnchor.owner.measured) {
                    layoutWidget(targetAnchor.owner);
                }
                if (targetAnchor.type == Anchor.Type.BOTTOM) {
                    start = targetAnchor.owner.y + targetAnchor.owner.getHeight();
                } else if (targetAnchor.type == Anchor.Type.TOP) {
                    start = targetAnchor.owner.y;
                }
            }
            if (bottomSide) {
                start -= widget.bottom.getMargin();
            } else {
                start += widget.top.getMargin() + widget.getHeight();
            }
            widget.setVerticalBounds(start - widget.getHeight(), start);
            widget.measured = true;
        }
    }


    /**
     * The result is cached: a non-empty sortedWidgets is returned as is, so later changes to
     * widgets are not seen. An empty result is recomputed on each call. The cast holds because
     * sortedWidgets is created as an ArrayList.
     */
    List<BaseList> getSortedWidgets() {
        if (!sortedWidgets.isEmpty()) {
            return sortedWidgets;
        }
        final int count = widgets.size();

        for (int cnt = 0; cnt < count; cnt++) {
            BaseList widget = widgets.get(cnt);
            if (widget.measurable) {
                continue;
            }
            collectChain((ArrayList<BaseList>) sortedWidgets, widget);
        }

        unsortedWidgets.clear();
        unsortedWidgets.addAll(widgets);
        unsortedWidgets.removeAll(sortedWidgets);

        return sortedWidgets;
    }

    public List<BaseList> getWidgetList(int type) {
        if (type == 0) return horizontalWidgets;
        if (type == 1) return verticalWidgets;
        return null;
    }

    /**
     * Orientation 0 adds to the horizontal set and 1 to the vertical set. Any other value is
     * ignored, and the sets drop duplicates.
     */
    void addToGroup(BaseList widget, int orientation) {
        if (orientation == 0) {
            horizontalSet.add(widget);
        } else if (orientation == 1) {
            verticalSet.add(widget);
        } else {
            return;
        }
    }

    Set<BaseList> getGroupSet(int orientation) {
        if (orientation == 0) {
            return horizontalSet;
        } else if (orientation == 1) {
            return verticalSet;
        }
        return null;
    }

    /**
     * Only unsortedWidgets is laid out, and that list is filled by getSortedWidgets, so called
     * before it this places nothing.
     */
    void layoutWidgets() {
        int size = unsortedWidgets.size();
        for (int i = 0; i < size; i++) {
            BaseList widget = unsortedWidgets.get(i);
            layoutWidget(widget);
        }

    }
}
